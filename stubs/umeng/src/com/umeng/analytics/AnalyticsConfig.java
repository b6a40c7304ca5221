/*
 * Stand-in for the analytics SDK's AnalyticsConfig (the real SDK is not served here). It only
 * keeps the settings; MobclickAgent stamps each recorded event with the channel.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

  private static volatile boolean encrypt;
  private static volatile String channel;

  public static void enableEncrypt(boolean enable) {
    encrypt = enable;
  }

  public static void setChannel(String name) {
    channel = name;
  }

  public static boolean isEncryptEnabled() {
    return encrypt;
  }

  public static String getChannel() {
    return channel;
  }
}
