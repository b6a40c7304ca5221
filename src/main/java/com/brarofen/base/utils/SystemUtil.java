package com.brarofen.base.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brarofen.base.GlobalConfig;

import java.io.File;
import java.util.List;
import java.util.Locale;

public final class SystemUtil {
  private SystemUtil() {}

  @SuppressWarnings("deprecation")
  public static String getCPU() {
    return Build.CPU_ABI;
  }

  /** @return "width x height" of the display in pixels */
  public static String getScreenResolution(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return metrics.widthPixels + "x" + metrics.heightPixels;
  }

  /** @return the Wi-Fi MAC address, or null where the app may not read it */
  public static String getMacAddress(Context context) {
    try {
      WifiManager manager = (WifiManager) context.getApplicationContext()
          .getSystemService(Context.WIFI_SERVICE);
      WifiInfo info = manager == null ? null : manager.getConnectionInfo();
      return info == null ? null : info.getMacAddress();
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** @return the IMEI, or null where the app may not read it */
  @SuppressWarnings("deprecation")
  public static String getImei(Context context) {
    try {
      return getTelephonyManager(context).getDeviceId();
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** @return the IMSI, or null where the app may not read it */
  public static String getImsi(Context context) {
    try {
      return getTelephonyManager(context).getSubscriberId();
    } catch (RuntimeException e) {
      return null;
    }
  }

  private static TelephonyManager getTelephonyManager(Context context) {
    return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  public static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  /** @return the size in bytes of the internal data volume */
  public static long getTotalInternalMemorySize() {
    return FileUtil.getAllBytes(Environment.getDataDirectory().getPath());
  }

  public static boolean isDeviceTablet(Context context) {
    return (context.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  /** @return the locale of the resources, else the default one; never null */
  @SuppressWarnings("deprecation")
  public static Locale getLocale(Context context) {
    Locale locale = context.getResources().getConfiguration().locale;
    return locale != null ? locale : Locale.getDefault();
  }

  private static PackageInfo getPackageInfo(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  public static String getVersionName(Context context) {
    PackageInfo info = getPackageInfo(context);
    return info == null ? null : info.versionName;
  }

  @SuppressWarnings("deprecation")
  public static int getVersionCode(Context context) {
    PackageInfo info = getPackageInfo(context);
    return info == null ? 0 : info.versionCode;
  }

  /** @return the name of the current process; never null ("" if it cannot be found) */
  public static String getProcessName(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Application.getProcessName() != null) {
      return Application.getProcessName();
    }
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes =
        manager == null ? null : manager.getRunningAppProcesses();
    if (processes != null) {
      int pid = Process.myPid();
      for (ActivityManager.RunningAppProcessInfo process : processes) {
        if (process.pid == pid && process.processName != null) {
          return process.processName;
        }
      }
    }
    return "";
  }

  /** @return the app's cache folder on shared storage, or null if there is none */
  public static File getDeviceExternalCacheDir() {
    Context context = GlobalConfig.getAppContext();
    return context == null ? null : context.getExternalCacheDir();
  }
}
