/*
 * Reads and writes the app's key-value settings in one private SharedPreferences file. The file is
 * opened lazily on first access and cached in a static field, so every Config instance shares it
 * from then on. The put methods save with apply(), which writes asynchronously, and each getter
 * returns its default when the key is absent. The named helpers fix those defaults: the
 * first-start flag reads true until setFirstStart is called, and the last tab and last notify day
 * read 0.
 */
package com.brarofen.ymir.config;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {

    /**
     * Static, so it outlives this instance's context and is reused by every Config once created.
     */
    private static SharedPreferences sSharedPreferences;
    private static final String      MARVEL_PREFERENCE_NAME = "com.brarofen.ymir";
    private Context                  context;

    public static final String       KEY_FIRST_STARTUP      = "KEY_FIRST_STARTUP";
    public static final String       KEY_LAST_TAB           = "KEY_LAST_TAB";
    /**
     * Holds a day of the month (1 to 31), written and compared by NotifyHelper.
     */
    public static final String       KEY_LAST_NOTIFY_DAY    = "KEY_LAST_NOTIFY_DAY";
    public static final String       KEY_CACHE_PATH         = "KEY_CACHE_PATH";

    public Config(Context context) {
        super();
        this.context = context;
    }

    public void putInt(String key, int value) {
        getsSharedPreferences().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return getsSharedPreferences().getInt(key, defValue);
    }

    public void putBoolean(String key, Boolean value) {
        getsSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public Boolean getBoolean(String key, Boolean defValue) {
        return getsSharedPreferences().getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        getsSharedPreferences().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getsSharedPreferences().getString(key, defValue);
    }

    public boolean isFirstStart() {
        return getBoolean(KEY_FIRST_STARTUP, true);
    }

    public void setFirstStart() {
        putBoolean(KEY_FIRST_STARTUP, false);
    }

    public void setLastTab(int index) {
        putInt(KEY_LAST_TAB, index);
    }

    public int getLastTab() {
        return getInt(KEY_LAST_TAB, 0);
    }

    /**
     * The first call opens the file through the application context rather than the stored
     * context, so the cached instance does not hold on to a shorter-lived context such as an
     * activity.
     */
    private SharedPreferences getsSharedPreferences() {
        if (sSharedPreferences == null) {
            sSharedPreferences = context.getApplicationContext().getSharedPreferences(
                    MARVEL_PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        return sSharedPreferences;
    }

    public void setLastNotifyDay(int day) {
        putInt(KEY_LAST_NOTIFY_DAY, day);
    }

    public int getLastNotifyDay() {
        return getInt(KEY_LAST_NOTIFY_DAY, 0);
    }

    public void setCachePath(String path) {
        putString(KEY_CACHE_PATH, path);
    }

    public String getCachePath() {
        return getString(KEY_CACHE_PATH, "");
    }

}
