/*
 * Alarm-driven check that, when NotifyHelper allows it, posts a notification built from small and
 * big remote views with id 0, then records the notification day.
 */
package com.brarofen.ymir.service;

import android.content.Context;

import com.brarofen.base.AlarmService;
import com.brarofen.ymir.helper.NotifyHelper;

public class PushChecker implements AlarmService.ScheduleChecker {
  @Override
  public void scheduleCheck(final Context context, final AlarmService.Callback cb) {
    if (NotifyHelper.canShowNotify()) {
      NotifyHelper.showNotification(context, NotifyHelper
          .buildSmallRemoteViews(context), NotifyHelper.buildBigRemoteViews(context), 0);
      NotifyHelper.updateNotifyDay();
    }
  }
}
