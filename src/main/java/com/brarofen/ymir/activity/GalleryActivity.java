package com.brarofen.ymir.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brarofen.ymir.fragment.ImageViewFragment;

/**
 * Full-screen image viewer: ImageViewFragment opened at the "default_position" extra.
 */
public class GalleryActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ImageViewFragment fragment = new ImageViewFragment();
            // The fragment reads "default_position" from its arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
