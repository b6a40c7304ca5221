package com.brarofen.ymir.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brarofen.ymir.R;
import com.brarofen.ymir.video.VideoPlayView;

/**
 * Video player: plays the video at the "default_position" extra; the player is released when the
 * screen closes.
 */
public class MediaActivity extends Activity {

    private VideoPlayView playView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_fragment);
        playView = (VideoPlayView) findViewById(R.id.video_play_view);
        // Set before the surface exists, so the first video played is the one tapped.
        playView.setIndicator(getIntent().getIntExtra("default_position", 0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            playView.release();
        }
    }

    @Override
    protected void onDestroy() {
        playView.release();
        super.onDestroy();
    }
}
