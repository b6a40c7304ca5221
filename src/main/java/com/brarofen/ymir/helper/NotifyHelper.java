/*
 * Shows and hides the app's home-screen notification, and decides when a daily reminder is due.
 * canShowNotify allows one notification per calendar day, during the 18:00 hour, and only if there
 * are cached images. updateNotifyDay records the day so the same day is not repeated. The big view
 * shows thumbnails of up to three cached images, and tapping either view opens HomeActivity.
 */
package com.brarofen.ymir.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.activity.HomeActivity;
import com.brarofen.ymir.manager.BitmapUtil;
import com.brarofen.ymir.model.MediaItem;
import com.brarofen.ymir.model.FileType;

import java.util.Calendar;
import java.util.List;

public class NotifyHelper {

    public static void showNotification(Context cxt, RemoteViews smallRemoteViews,
            RemoteViews bigRemoteViews, int id) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(cxt);

        Intent notificationIntent = new Intent(cxt, HomeActivity.class);

        // Request code 0 and flags 0 mean every notification built here shares the same
        // PendingIntent, which starts HomeActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(cxt, 0, notificationIntent, 0);

        builder.setContentIntent(contentIntent).setContent(smallRemoteViews)
                .setSmallIcon(R.drawable.ic_notify);
        Notification notification = builder.build();
        // Plain assignment replaces any flags the builder set with FLAG_AUTO_CANCEL alone, so the
        // notification is removed when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // bigContentView exists only from Jelly Bean (API 16) on; older devices show just the
        // small custom view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = bigRemoteViews;
        }
        NotificationManager manager = (NotificationManager) cxt
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }

    public static void hideNotification(Context cxt, int id) {
        NotificationManager manager = (NotificationManager) cxt
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    /**
     * Returns true only when the stored day differs from today's day of month, the hour is 18, and
     * the image cache is not empty; e.g. stored day 5 at 18:30 on the 6th with images gives true,
     * while the same time on the 5th gives false.
     */
    public static boolean canShowNotify() {
        boolean retVal = false;

        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int preNotifyDay = MmApplication.getInstance().getConfig().getLastNotifyDay();
        if (day != preNotifyDay) {
            if (calendar.get(Calendar.HOUR_OF_DAY) == 18) {
                List<MediaItem> list = MmApplication.getInstance().getManager().getFileCacheStore()
                        .getFiles(FileType.IMAGE);
                if (!list.isEmpty()) {
                    retVal = true;
                }
            }
        }

        return retVal;
    }

    /**
     * Stores today's day of month; until this is called after showing, canShowNotify keeps
     * returning true for the rest of the 18:00 hour.
     */
    public static void updateNotifyDay() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        MmApplication.getInstance().getConfig().setLastNotifyDay(day);
    }

    /**
     * Fills the three image slots from the first three cached images in list order and hides the
     * slots that have no image; e.g. a list of two images sets item_1 and item_2 and hides item_3.
     */
    public static RemoteViews buildBigRemoteViews(Context cxt) {
        RemoteViews remoteViews = new RemoteViews(cxt.getPackageName(), R.layout.card_notify_big);

        List<MediaItem> list = MmApplication.getInstance().getManager().getFileCacheStore()
                .getFiles(FileType.IMAGE);
        for (int i = 0; i < 3; i++) {
            if (i < list.size()) {
                MediaItem fi = list.get(i);
                remoteViews.setImageViewBitmap(getItem(i),
                        BitmapUtil.buildThumbnailFromFile(fi.path));
            } else {
                remoteViews.setViewVisibility(getItem(i), View.GONE);
            }
        }

        return remoteViews;
    }

    /**
     * Maps slot indexes 0 to 2 to their view ids; any other index yields 0, but
     * buildBigRemoteViews only passes 0 to 2.
     */
    private static int getItem(int index) {
        int id = 0;
        switch (index) {
            case 0:
                id = R.id.item_1;
                break;
            case 1:
                id = R.id.item_2;
                break;
            case 2:
                id = R.id.item_3;
                break;

            default:
                break;
        }
        return id;
    }

    public static RemoteViews buildSmallRemoteViews(Context cxt) {
        return new RemoteViews(cxt.getPackageName(), R.layout.card_notify_small);
    }
}
