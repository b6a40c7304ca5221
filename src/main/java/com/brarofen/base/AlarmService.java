package com.brarofen.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Service started by a repeating alarm. Each start runs every registered checker, re-arms the alarm
 * and stops the service once all checkers have called back (or after a timeout).
 */
public abstract class AlarmService extends Service {
  static final long INTERVAL = AlarmManager.INTERVAL_HOUR;
  static final long TIMEOUT = 60 * 1000L;

  /** A periodic check; it must call {@link Callback#onCompleted()} when its work is done. */
  public interface ScheduleChecker {
    void scheduleCheck(Context context, Callback callback);
  }

  public interface Callback {
    void onCompleted();
  }

  private List<ScheduleChecker> checkers;
  private Handler handler;

  /** @return the checkers run on each alarm; subclasses may append to the list of their parent */
  protected abstract List<ScheduleChecker> initCheckerList();

  /**
   * Arms an inexact repeating alarm that starts the service with the given action, first after one
   * interval. Arming again replaces the earlier alarm.
   */
  public static void scheduleAlarm(Context context, String action,
      Class<? extends AlarmService> serviceClass) {
    Intent intent = new Intent(context, serviceClass).setAction(action);
    PendingIntent pendingIntent =
        PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.setInexactRepeating(AlarmManager.RTC,
        System.currentTimeMillis() + INTERVAL, INTERVAL, pendingIntent);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    handler = new Handler(Looper.getMainLooper());
    checkers = initCheckerList();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, final int startId) {
    scheduleAlarm(this, intent == null ? null : intent.getAction(), getClass());
    final AtomicInteger pending = new AtomicInteger(checkers.size());
    final Runnable stop = new Runnable() {
      @Override
      public void run() {
        stopSelf(startId);
      }
    };
    if (checkers.isEmpty()) {
      stopSelf(startId);
      return START_NOT_STICKY;
    }
    handler.postDelayed(stop, TIMEOUT);
    for (ScheduleChecker checker : checkers) {
      final AtomicBoolean done = new AtomicBoolean();
      checker.scheduleCheck(this, new Callback() {
        @Override
        public void onCompleted() {
          if (!done.getAndSet(true) && pending.decrementAndGet() == 0) {
            handler.removeCallbacks(stop);
            handler.post(stop);
          }
        }
      });
    }
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
