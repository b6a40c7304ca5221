/*
 * Sends at most one active event per calendar day, where the day is today's local date as a
 * yyyy-MM-dd string kept in shared preferences. The alarm-service check runs the same test and
 * then hands its callback to CallbackRunnable.
 */
package com.brarofen.logv3.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarofen.base.AlarmService;
import com.brarofen.base.utils.SharePrefSubmitor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The daily-active ping: at most one active event per calendar day, from app start or from the
 * alarm service.
 */
public class LogActive implements AlarmService.ScheduleChecker {

  public interface Executor {
    void logActive();
  }

  private static final String PREFS_NAME = "log_modulev3";
  private static final String KEY_LAST_ACTIVE_DAY = "last_active_day";

  private final Executor executor;

  public LogActive(Executor executor) {
    this.executor = executor;
  }

  public void logActiveEvent(Context context) {
    // With no executor nothing is stored, so the day stays open for a later call.
    if (executor == null) {
      return;
    }
    String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    if (today.equals(prefs.getString(KEY_LAST_ACTIVE_DAY, null))) {
      return;
    }
    // The day is saved before logActive runs, so an executor that throws is not called again that
    // day.
    SharePrefSubmitor.submit(prefs.edit().putString(KEY_LAST_ACTIVE_DAY, today));
    executor.logActive();
  }

  @Override
  public void scheduleCheck(Context context, AlarmService.Callback callback) {
    logActiveEvent(context);
    new CallbackRunnable(callback).run();
  }

}
