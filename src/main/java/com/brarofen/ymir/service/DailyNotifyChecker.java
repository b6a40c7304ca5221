/*
 * Alarm-driven check that shows at most one image notification per day of month. It compares today
 * with the stored last-notify day, requires the hour window and a non-empty image cache, then
 * shows the small and big card views and stores the day.
 */
package com.brarofen.ymir.service;

import android.content.Context;
import android.widget.RemoteViews;

import com.brarofen.base.AlarmService;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.helper.NotifyHelper;
import com.brarofen.ymir.model.FileType;

import java.util.Calendar;

public final class DailyNotifyChecker implements AlarmService.ScheduleChecker {

    @Override
    public final void scheduleCheck(final Context context, AlarmService.Callback setAlarmCallback) {
        boolean showNotification = false;
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // At most one notification a day, between 12:00 and 20:00, and only when there are images
        if (day != MmApplication.getInstance().getPrefs().getInt("KEY_LAST_NOTIFY_DAY")) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Hour 20 passes, so a check at 20:45 still qualifies, while 21:00 does not.
            if (hour >= 12 && hour <= 20) {
                if (!MmApplication.getInstance().getManager().getFileCacheStore().getFiles(FileType.IMAGE).isEmpty()) {
                    showNotification = true;
                }
            }
        }
        
        if (showNotification) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.card_notify_small);
            NotifyHelper.showNotification(context, views, NotifyHelper.buildBigRemoteViews(context), 0);
            // The day is read again after showing, and that value is the one stored.
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            MmApplication.getInstance().getPrefs().putInt("KEY_LAST_NOTIFY_DAY", day);
        }
        // Completion is signalled on every path, whether or not a notification was shown.
        setAlarmCallback.onCompleted();
    }

}
