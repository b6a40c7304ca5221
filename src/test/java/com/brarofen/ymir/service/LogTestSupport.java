package com.brarofen.ymir.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brarofen.base.GlobalConfig;
import com.brarofen.log.R;
import com.brarofen.logv3.database.DatabaseLogStorage;
import com.brarofen.logv3.manager.LogManager;
import com.brarofen.logv3.model.LogReportEvent;
import com.brarofen.logv3.server.LogServerStandIn;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the log module as AppInitializer does, and reads what it stored and sent. */
public final class LogTestSupport {

  private static DatabaseLogStorage storage;
  private static Context storageContext;

  private LogTestSupport() {
  }

  /** A fresh LogManager for this test's context (the singleton of an earlier test is dropped). */
  public static void initLog(Context context) throws Exception {
    Field field = LogManager.class.getDeclaredField("logManager");
    field.setAccessible(true);
    field.set(null, null);
    GlobalConfig.setAppContext(context);
    LogManager.init(context, new YmirLogConfiguration(context));
  }

  /** type: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or -1 for no network. */
  public static void setNetwork(Context context, int type) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
  }

  /** The stand-in on the port of the configured log server URL. */
  public static LogServerStandIn startServer(Context context) throws IOException {
    int port = URI.create(context.getString(R.string.log_server_url)).getPort();
    LogServerStandIn server = new LogServerStandIn(port, null);
    server.start();
    return server;
  }

  /** The events still in the app's log database, oldest first. */
  public static List<LogReportEvent> stored(Context context) throws IOException {
    List<LogReportEvent> events = new ArrayList<LogReportEvent>();
    if (storageContext != context) {
      storage = new DatabaseLogStorage(context, "YMIR");
      storageContext = context;
    }
    for (DatabaseLogStorage.StoredEvent row : storage.getEvents(1000)) {
      events.add(new Wire().parseFrom(row.data, LogReportEvent.class));
    }
    return events;
  }

  /** The crash event with this detail, or null. */
  public static LogReportEvent crash(List<LogReportEvent> events, String detail) {
    for (LogReportEvent event : events) {
      if (event.event_package.crash_event != null
          && detail.equals(event.event_package.crash_event.detail)) {
        return event;
      }
    }
    return null;
  }

  /** Waits until the sender threads have worked off what is due now (a send attempt included). */
  public static void idleSender() throws InterruptedException {
    Thread.sleep(50);
    for (Looper looper : ShadowLooper.getAllLoopers()) {
      if ("log-sender-v3".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
        shadowOf(looper).idle();
      }
    }
  }

  /** Moves the clock on for the sender, with the main thread answering the ANR watchdog first. */
  public static void advanceSenderClock(Duration duration) throws InterruptedException {
    ShadowLooper.idleMainLooper();
    Thread.sleep(50);
    for (Looper looper : ShadowLooper.getAllLoopers()) {
      if ("ANRWatchDog".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
        shadowOf(looper).idle();
      }
    }
    for (Looper looper : ShadowLooper.getAllLoopers()) {
      if ("log-sender-v3".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
        shadowOf(looper).idleFor(duration);
      }
    }
  }

  public static void await(String what, Callable<Boolean> condition) throws Exception {
    for (int i = 0; !condition.call(); i++) {
      assertTrue("timed out: " + what, i < 500);
      Thread.sleep(20);
    }
  }

}
