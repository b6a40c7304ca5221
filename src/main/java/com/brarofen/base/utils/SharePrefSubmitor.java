package com.brarofen.base.utils;

import android.content.SharedPreferences;

public final class SharePrefSubmitor {
  private SharePrefSubmitor() {}

  /** Writes the edits in the background. */
  public static void submit(SharedPreferences.Editor editor) {
    editor.apply();
  }
}
