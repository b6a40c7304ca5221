package com.brarofen.logv3.helper;

import android.content.Context;
import android.util.Log;

import com.brarofen.logv3.manager.LogManager;
import com.brarofen.logv3.model.ApplicationCrashEvent;

/**
 * Stores uncaught exceptions, ANRs and failures of the log module itself as crash events. An
 * uncaught exception is then handed on to the handler that was the default before this one.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

  private final Thread.UncaughtExceptionHandler previousHandler;

  public CrashHandler(Context context) {
    this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    // Main-thread stalls are reported through reportANRDetail.
    new ANRWatchDog();
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    report(ApplicationCrashEvent.Type.CRASH, ex);
    if (previousHandler != null) {
      previousHandler.uncaughtException(thread, ex);
    }
  }

  public static void reportLogCrashDetail(Throwable throwable) {
    report(ApplicationCrashEvent.Type.LOG_CRASH, throwable);
  }

  public static void reportANRDetail(Throwable throwable) {
    report(ApplicationCrashEvent.Type.ANR, throwable);
  }

  private static void report(ApplicationCrashEvent.Type type, Throwable throwable) {
    LogManager logger = LogManager.getLogger();
    if (logger == null) {
      return;
    }
    try {
      logger.logCrash(type, Log.getStackTraceString(throwable));
    } catch (RuntimeException e) {
      // A failure while storing must not start another report.
    }
  }

}
