/*
 * Reads connection state from the active NetworkInfo and the operator name from TelephonyManager.
 * A missing system service is treated as no network or no operator.
 */
package com.brarofen.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtil {
  private NetworkUtil() {}

  /**
   * Returns null when the service or the active network is missing; every caller treats null as
   * not connected.
   */
  private static NetworkInfo getActiveNetworkInfo(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return manager == null ? null : manager.getActiveNetworkInfo();
  }

  public static boolean isNetworkConnected(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    return info != null && info.isConnected();
  }

  public static boolean isWifiConnected(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    // A connected network of another type, such as mobile, gives false.
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  /** @return the name of the mobile operator, or null */
  public static String getISP(Context context) {
    TelephonyManager manager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return manager == null ? null : manager.getNetworkOperatorName();
  }

  /**
   * @return {ConnectivityManager type (-1 when not connected), network subtype}
   */
  public static int[] getNetworkTypeInfo(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    if (info == null || !info.isConnected()) {
      // With no connection, the result is {-1, 0}, so the subtype is 0 and not read.
      return new int[] {-1, 0};
    }
    return new int[] {info.getType(), info.getSubtype()};
  }
}
