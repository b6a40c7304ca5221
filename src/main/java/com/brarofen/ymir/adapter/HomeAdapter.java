package com.brarofen.ymir.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.fragment.CleanFragment;
import com.brarofen.ymir.fragment.ImageFragment;
import com.brarofen.ymir.fragment.VideoFragment;

/**
 * Pager adapter with one page per HomeTabs constant.
 */
public final class HomeAdapter extends FragmentPagerAdapter {

  public enum HomeTabs {

    /**
     * Titles are read once when the enum is first used, so the application must already be attached.
     */
    IMAGE(MmApplication.getInstance().getResources().getString(R.string.tab_image)), VIDEO(MmApplication.getInstance().getResources().getString(R.string.tab_video)), CLEAN(MmApplication.getInstance().getResources().getString(R.string.tab_clean));

    private String name;

    private HomeTabs(String name) {
      this.name = name;
    }

    public final String getName() {
      return name;
    }
  }

  private VideoFragment videoFragment;
  private ImageFragment imageFragment;
  private CleanFragment cleanFragment;

  public HomeAdapter(FragmentManager fm) {
    super(fm);
  }

  // Tab count
  @Override
  public final int getCount() {
    // The count follows the enum, so a new constant needs a case in getItem(), or getItem() returns null for
    // it.
    return HomeTabs.values().length;
  }

  // Fragment for the tab at the given position, created lazily
  @Override
  public final Fragment getItem(int position) {
    Fragment f = null;
    // Position must lie in 0..count-1 or values()[position] throws.
    switch (HomeTabs.values()[position]) {
      case IMAGE:
        // Each fragment is built once and the same instance is returned for the adapter's
        // lifetime.
        if (imageFragment == null) {
          imageFragment = new ImageFragment();
        }
        f = imageFragment;
        break;
      case VIDEO:
        if (videoFragment == null) {
          videoFragment = new VideoFragment();
        }
        f = videoFragment;
        break;
      case CLEAN:
        if (cleanFragment == null) {
          cleanFragment = new CleanFragment();
        }
        f = cleanFragment;
        break;
    }
    return f;
  }

  // Title of the tab at the given position
  @Override
  public final CharSequence getPageTitle(int position) {
    return HomeTabs.values()[position].getName();
  }
}
