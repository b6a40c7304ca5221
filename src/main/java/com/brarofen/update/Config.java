/*
 * Keeps update-check settings in a private SharedPreferences file named update_config, through
 * static getters and setters that share one static handle. setAppContext must run first: until
 * then the handle is null, and every other method throws NullPointerException. Setters use apply,
 * so a new value can be read at once while the disk write happens in the background.
 */
package com.brarofen.update;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {

    private static final String KEY_LAST_IGNORE_UPDATE_TIME = "key_last_ignore_update_time";

    private static final String KEY_FIRST_CHECK_UPDATE_DATE = "key_first_check_update_date";
    
    private static final String KEY_LAST_IGNORE_UPDATE_VERSION = "key_last_ignore_update_version";

    private static final String APP_CONFIG = "update_config";

    private static SharedPreferences sharedPreference;

    private static final String KEY_LAST_SELFUPDATE_RESULT = "last_selfupdate_result";

    /**
     * All members are static, so an instance holds no state of its own.
     */
    public Config() {}

    public static void setAppContext(Context context) {
        sharedPreference = context.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
    }
    
    public static long getFirstCheckUpdateDate() {
        // Returns -1 when no date has been stored.
        return sharedPreference.getLong(KEY_FIRST_CHECK_UPDATE_DATE, -1);
    }

    public static void setFirstCheckUpdateDate(long firstCheckDate) {
        sharedPreference.edit().putLong(KEY_FIRST_CHECK_UPDATE_DATE, firstCheckDate).apply();
    }
    
    public static String getLastIgnoreUpdateVersion() {
        // Returns an empty string when no version has been stored.
        return sharedPreference.getString(KEY_LAST_IGNORE_UPDATE_VERSION, "");
    }

    /**
     * Writes the same key that getLastIgnoreUpdateVersion reads.
     */
    public static void setLastIgnoreSelfUpgradeVersion(String version) {
        sharedPreference.edit().putString(KEY_LAST_IGNORE_UPDATE_VERSION, version).apply();
    }

    public static long getLastIgnoreUpdateTime() {
        return sharedPreference.getLong(KEY_LAST_IGNORE_UPDATE_TIME, -1);
    }

    public static void setLastIgnoreUpdateTime(long last_ignore_update_time) {
        sharedPreference.edit().putLong(KEY_LAST_IGNORE_UPDATE_TIME, last_ignore_update_time).apply();
    }
    
    public static String getLastSelfUpdateResult() {
        return sharedPreference.getString(KEY_LAST_SELFUPDATE_RESULT, "");
    }

    public static void setLastSelfUpdateResult(String last_result) {
        sharedPreference.edit().putString(KEY_LAST_SELFUPDATE_RESULT, last_result).apply();
    }

    /**
     * Custom keys share the file with the fixed keys, so passing one of the constant key strings
     * replaces that setting.
     */
    public static void setCustomStringValue(String key, String value) {
        sharedPreference.edit().putString(key, value).apply();
    }

    public static String getCustomStringValue(String key) {
        return sharedPreference.getString(key, "");
    }
    
    public static void setCustomLongValue(String key, long value) {
        sharedPreference.edit().putLong(key, value).apply();
    }

    public static long getCustomLongValue(String key) {
        // Missing custom longs default to 0, unlike the fixed long getters, which return -1.
        return sharedPreference.getLong(key, 0);
    }

}
