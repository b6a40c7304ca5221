/*
 * Thin wrapper over one SharedPreferences file named "com.brarofen.ymir" that stores the
 * first-startup flag, the last selected tab and a cache path. Writes go through apply().
 */
package com.brarofen.ymir.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {

  /**
   * Static, so every PrefsStore instance shares the handle opened by the first one to call
   * getPreferences().
   */
  private static SharedPreferences preferences;
  private Context context;

  public PrefsStore(Context context) {
    this.context = context;
  }

  public final void putInt(String key, int value) {
    getPreferences().edit().putInt(key, value).apply();
  }

  public final int getInt(String key) {
    // Missing keys read as 0, so getLastTab() gives 0 before any tab has been saved.
    return getPreferences().getInt(key, 0);
  }

  public final boolean isFirstStartup() {
    // Reads true until clearFirstStartup() has stored false.
    return Boolean.valueOf(getPreferences().getBoolean("KEY_FIRST_STARTUP", true));
  }

  public final void clearFirstStartup() {
    getPreferences().edit().putBoolean("KEY_FIRST_STARTUP", false).apply();
  }

  public final void setLastTab(int position) {
    putInt("KEY_LAST_TAB", position);
  }

  public final int getLastTab() {
    return getInt("KEY_LAST_TAB");
  }

  private SharedPreferences getPreferences() {
    if (preferences == null) {
      preferences = context.getApplicationContext().getSharedPreferences("com.brarofen.ymir", Context.MODE_PRIVATE);
    }
    return preferences;
  }

  public final void setCachePath(String cachePath) {
    getPreferences().edit().putString("KEY_CACHE_PATH", cachePath).apply();
  }

  public final String getCachePath() {
    return getPreferences().getString("KEY_CACHE_PATH", "");
  }
}
