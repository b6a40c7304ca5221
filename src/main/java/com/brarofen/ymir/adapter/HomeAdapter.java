package com.brarofen.ymir.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.af;
import android.support.v4.app.u_2;

import com.brarofen.ymir.fragment.CleanFragment;
import com.brarofen.ymir.fragment.ImageFragment;
import com.brarofen.ymir.fragment.VideoFragment;

/**
 * Pager adapter with one page per HomeAdapter$HomeTabs constant.
 */
public final class HomeAdapter extends af {

  private VideoFragment videoFragment;
  private ImageFragment imageFragment;
  private CleanFragment cleanFragment;

  public HomeAdapter(u_2 fm) {
    super(fm);
  }

  // Tab count
  @Override
  public final int b() {
    // The count follows the enum, so a new constant needs a case in a(), or a() returns null for
    // it.
    return HomeAdapter$HomeTabs.values().length;
  }

  // Fragment for the tab at the given position, created lazily
  @Override
  public final Fragment a(int position) {
    Fragment f = null;
    // Position must lie in 0..count-1 or values()[position] throws.
    switch (HomeAdapter$HomeTabs.values()[position]) {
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
  public final CharSequence b(int position) {
    return HomeAdapter$HomeTabs.values()[position].getName();
  }
}
