/*
 * Checks that the crash handler installed by LogTestSupport.initLog stores an uncaught exception
 * as a CRASH event and still passes the throwable on to the default handler that was in place
 * before init. The test installs its own recording handler first and restores the earlier default
 * in finally, so the JVM-wide handler is the same after the test as before it.
 */
package com.brarofen.logv3.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brarofen.logv3.model.ApplicationCrashEvent;
import com.brarofen.logv3.model.LogReportEvent;
import com.brarofen.ymir.service.LogTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

  @Test
  public void uncaughtExceptionIsStoredAsCrashAndHandedOn() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    final List<Throwable> handedOn = new ArrayList<Throwable>();
    Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    // Set before initLog; the handedOn check below depends on the log's handler calling on to this
    // earlier default.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
    try {
      // Network type -1 is no network, which LogSenderTest shows keeps events in the store, so the
      // crash can be read back from it.
      LogTestSupport.setNetwork(app, -1);
      LogTestSupport.initLog(app);
      Thread thread = new Thread(() -> {
        throw new IllegalStateException("boom");
      });
      thread.start();
      // join returns after the thread's uncaught handler has finished, so both the hand-on and the
      // stored event are in place without polling.
      thread.join();

      assertEquals("boom", handedOn.get(0).getMessage());
      ApplicationCrashEvent crash = null;
      for (LogReportEvent event : LogTestSupport.stored(app)) {
        if (event.event_package.crash_event != null
            && event.event_package.crash_event.type == ApplicationCrashEvent.Type.CRASH) {
          crash = event.event_package.crash_event;
        }
      }
      // The detail holds the exception's class and message, here "IllegalStateException: boom".
      assertTrue(crash.detail.contains("IllegalStateException: boom"));
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(before);
    }
  }
}
