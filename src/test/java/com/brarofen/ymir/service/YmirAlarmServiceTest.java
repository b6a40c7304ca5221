/*
 * Starts YmirAlarmService with the APPLICATION_START action on a wifi network, with a freshly
 * initialised log module and a local log server on the configured port. It then checks the two
 * jobs that action runs: the daily active event and the notification check. A stale
 * last_active_day makes the active event due, and one cached image gives the notification check
 * something to show. The service is expected to stop itself once both jobs have called back, which
 * the test checks only after idling the main looper.
 */
package com.brarofen.ymir.service;

import static com.brarofen.ymir.service.LogTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.brarofen.logv3.model.LogReportEvent;
import com.brarofen.logv3.server.LogServerStandIn;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class YmirAlarmServiceTest {

  @Test
  public void alarmRunsTheActiveAndNotifyChecksAndBothCallBack() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    LogTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI);
    LogTestSupport.initLog(app);
    LogServerStandIn server = LogTestSupport.startServer(app);
    try {
      // The active event of app start was yesterday; an image is listed for the notification.
      app.getSharedPreferences("log_modulev3", 0).edit().putString("last_active_day", "2000-01-01").commit();
      File image = new File(app.getCacheDir(), "a.png");
      try (OutputStream out = new FileOutputStream(image)) {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      MediaItem item = new MediaItem();
      item.path = image.getPath();
      item.type = FileType.IMAGE;
      List<MediaItem> images = new ArrayList<MediaItem>();
      images.add(item);
      // The file cache store gets one real 8×8 PNG as its image list, so the notification check
      // finds an image.
      MmApplication.getInstance().getManager().getFileCacheStore().setFiles(FileType.IMAGE, images);

      ServiceController<YmirAlarmService> service = Robolectric.buildService(YmirAlarmService.class,
          new Intent(app, YmirAlarmService.class).setAction("APPLICATION_START")).create().startCommand(0, 1);

      String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
      assertEquals(today, app.getSharedPreferences("log_modulev3", 0).getString("last_active_day", null));
      // The event is sent from the log sender's own thread, so the server is polled with await, up
      // to 500 tries 20 ms apart, until some event carries an active_event package.
      await("active event at the server", () -> {
        for (LogReportEvent event : server.getEvents()) {
          if (event.event_package.active_event != null) {
            return true;
          }
        }
        return false;
      });
      int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
      NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
      // One notification is expected only when the local hour is 12 to 20 inclusive; at 21:00 or
      // at 11:59 the expected count is 0.
      assertEquals(hour >= 12 && hour <= 20 ? 1 : 0, shadowOf(manager).size());
      ShadowLooper.idleMainLooper();
      assertTrue("stopped because both checks called back", shadowOf(service.get()).isStoppedBySelf());
    } finally {
      // Stopping the server in finally frees its port for later tests even when an assertion
      // fails.
      server.stop();
    }
  }
}
