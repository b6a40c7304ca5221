package com.brarofen.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Process-wide settings of the app: its context, root folder, debug flag and distribution channel.
 */
public final class GlobalConfig {
  /** Manifest meta-data that names the distribution channel. */
  private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
  private static final String DEFAULT_CHANNEL = "wandoujia";

  private static Context appContext;
  private static String appRootDir;

  private GlobalConfig() {}

  public static void setAppContext(Context context) {
    appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public static Context getAppContext() {
    return appContext;
  }

  public static void setAppRootDir(String dir) {
    appRootDir = dir;
  }

  /** True when the running package is debuggable. */
  public static boolean isDebug() {
    return appContext != null
        && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  /** The channel named in the manifest meta-data, else the default channel; never null. */
  public static String getLastChannel() {
    if (appContext != null) {
      try {
        Bundle meta = appContext.getPackageManager().getApplicationInfo(
            appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        Object channel = meta == null ? null : meta.get(CHANNEL_META_KEY);
        if (channel != null && !TextUtils.isEmpty(channel.toString())) {
          return channel.toString();
        }
      } catch (PackageManager.NameNotFoundException e) {
        // falls back to the default
      }
    }
    return DEFAULT_CHANNEL;
  }
}
