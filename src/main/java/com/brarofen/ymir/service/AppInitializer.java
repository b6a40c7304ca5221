/*
 * Runs app start-up in order: sets up logging with this app's configuration, schedules the alarm
 * service under a start tag, logs an active event through the logger, then sets the analytics
 * channel. Logging init comes before the getLogger call that follows it.
 */
package com.brarofen.ymir.service;

import android.content.Context;

import com.brarofen.base.AlarmService;
import com.brarofen.base.GlobalConfig;
import com.brarofen.logv3.manager.LogManager;

public class AppInitializer {
    private static final String TAG = AppInitializer.class.getSimpleName();

    public static void init(Context context) {
        LogManager.init(context, new YmirLogConfiguration(context));
        // The class passed here is YmirAlarmService, whose checker list adds the daily
        // notification check.
        AlarmService.scheduleAlarm(context, "APPLICATION_START", YmirAlarmService.class);
        LogManager.getLogger().getLogActive().logActiveEvent(context);
        setUmengChannel();
    }

    public static void setUmengChannel() {
        new StringBuilder("UM setChannel = ").append(GlobalConfig.getLastChannel());
        com.umeng.analytics.AnalyticsConfig.enableEncrypt(true);
        com.umeng.analytics.AnalyticsConfig.setChannel(GlobalConfig.getLastChannel());
    }

}
