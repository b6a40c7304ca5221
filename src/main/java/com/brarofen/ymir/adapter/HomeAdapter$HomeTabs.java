package com.brarofen.ymir.adapter;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;

public enum HomeAdapter$HomeTabs {

  /**
   * Titles are read once when the enum is first used, so the application must already be attached.
   */
  IMAGE(MmApplication.getInstance().getResources().getString(R.string.image)), VIDEO(MmApplication.getInstance().getResources().getString(R.string.video)), CLEAN(MmApplication.getInstance().getResources().getString(R.string.cleanup));

  private String name;

  private HomeAdapter$HomeTabs(String description) {
    this.name = description;
  }

  public final String getName() {
    return name;
  }
}
