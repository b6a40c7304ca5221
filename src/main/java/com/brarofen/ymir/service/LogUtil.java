/*
 * Sets up the logging library with this app's product, the device UDID, a fixed channel for both
 * first and last source, and the app name as profile. User id, phone and email are left null.
 * After configuration it schedules an alarm tagged for application start with YmirAlarmService and
 * logs an active event through the logger initialized just above. initUM separately sets the Umeng
 * analytics channel to GlobalConfig's last channel, with encryption enabled.
 */
package com.brarofen.ymir.service;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.AnalyticsConfig;
import com.brarofen.base.AlarmService;
import com.brarofen.base.GlobalConfig;
import com.brarofen.logv3.manager.LogConfiguration;
import com.brarofen.logv3.manager.LogManager;
import com.brarofen.logv3.model.ClientPackage;
import com.brarofen.udid.UDIDUtil;

public class LogUtil {
  public static final String TAG = LogUtil.class.getSimpleName();

  public static final String APP_NAME = "YMIR";
  public static final String DEFAULT_CHANNEL = "wandoujia";

  public static void init(final Context context) {
    LogManager.init(context, new LogConfiguration() {

      @Override
      protected ClientPackage.Product getProduct() {
        return ClientPackage.Product.YMIR;
      }

      @Override
      protected String getUDID() {
        // The UDID is computed from the captured context each time the library calls this method.
        return UDIDUtil.getUDID(context);
      }

      @Override
      protected String getUID() {
        return null;
      }

      @Override
      protected String getTelephone() {
        return null;
      }

      @Override
      protected String getEmail() {
        return null;
      }

      @Override
      protected String getFirstSource() {
        return DEFAULT_CHANNEL;
      }

      @Override
      protected String getLastSource() {
        return DEFAULT_CHANNEL;
      }

      @Override
      protected String getProfileName() {
        return APP_NAME;
      }
    });
    AlarmService.scheduleAlarm(context, "APPLICATION_START", YmirAlarmService.class);
    LogManager.getLogger().getLogActive().logActiveEvent(context);
  }

  public static void initUM() {
    Log.i(TAG, "UM setChannel = " + GlobalConfig.getLastChannel());
    AnalyticsConfig.enableEncrypt(true);
    AnalyticsConfig.setChannel(GlobalConfig.getLastChannel());
  }
}
