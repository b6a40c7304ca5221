/*
 * Checks that an AlarmService started with the "ALARM" action runs each checker from
 * initCheckerList, arms a repeating alarm that starts the same service class again, and stops
 * itself only after every checker has called back. TestAlarmService supplies two checkers that
 * only store their callbacks in the static callbacks list, so the test can complete them one at a
 * time and idle the main looper between steps to see whether a stop has run.
 */
package com.brarofen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app arms its own alarm at start
public class AlarmServiceTest {

  /**
   * Static because the checkers are created inside the service Robolectric builds, not by the
   * test; nothing clears it, so the indexes 0 and 1 below hold only while this is the one test
   * filling it.
   */
  static final List<AlarmService.Callback> callbacks = new ArrayList<AlarmService.Callback>();

  public static class TestAlarmService extends AlarmService {
    @Override
    protected List<ScheduleChecker> initCheckerList() {
      List<ScheduleChecker> checkers = new ArrayList<ScheduleChecker>();
      for (int i = 0; i < 2; i++) {
        checkers.add(new ScheduleChecker() {
          @Override
          public void scheduleCheck(Context context, Callback callback) {
            callbacks.add(callback);
          }
        });
      }
      return checkers;
    }
  }

  @Test
  public void runsCheckersRearmsAndStopsWhenAllCalledBack() {
    Context context = RuntimeEnvironment.getApplication();
    AlarmService service = Robolectric.buildService(TestAlarmService.class,
        new Intent(context, TestAlarmService.class).setAction("ALARM")).create().startCommand(0, 1).get();

    assertEquals(2, callbacks.size());
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    // The alarm repeats every AlarmService.INTERVAL ms and its PendingIntent names
    // TestAlarmService, so each firing starts this service again.
    assertEquals(AlarmService.INTERVAL, alarm.getIntervalMs());
    assertEquals(TestAlarmService.class.getName(),
        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

    callbacks.get(0).onCompleted();
    // The first callback is completed twice on purpose: with two checkers, counting calls would
    // reach 2 here and stop the service too early, so the repeat must not count as the second
    // checker.
    callbacks.get(0).onCompleted();
    // Idling runs anything the callbacks posted to the main looper, so a stop would already have
    // happened before the assertion.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(shadowOf(service).isStoppedBySelf());

    callbacks.get(1).onCompleted();
    shadowOf(Looper.getMainLooper()).idle();
    // Only after the second checker, not the repeat of the first, has the service stopped itself.
    assertTrue(shadowOf(service).isStoppedBySelf());
  }
}
