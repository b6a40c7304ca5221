/*
 * Accepts log report events and hands the work of storing them to a ThreadPool-backed executor.
 * The constructor queues a CommonPackageUpdateTask before any event can be submitted.
 * Launch-source updates and onEvent are queued on the same executor, while onEventSync runs its
 * store task on the caller's thread, outside that queue. The package-visible fields give the task
 * classes that receive this reporter their context, storage, sender and configuration.
 */
package com.brarofen.logv3.manager;

import android.content.Context;

import com.brarofen.logv3.database.DatabaseLogStorage;
import com.brarofen.logv3.helper.ThreadPool;
import com.brarofen.logv3.model.CommonPackage;
import com.brarofen.logv3.model.LaunchSourcePackage;
import com.brarofen.logv3.model.LogReportEvent;

import java.util.concurrent.Executor;

public class LogReporter {

  final Context context;
  final DatabaseLogStorage logStorage;
  final LogSender logSender;
  final LogConfiguration logConfiguration;
  /**
   * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000, passed to ThreadPool as its cache time.
   */
  private static final long LOG_REPORTER_THREAD_CACHE_TIME = 10 * 60 * 1000;
  private static final String LOG_REPORTER_THREAD = "log-reporterv3-thread";
  private final Executor reporterExecutor;
  /**
   * Package-visible and not final, so tasks holding this reporter can read or replace it.
   */
  CommonPackage stableCommonPackage;

  static final String TAG = LogReporter.class.getSimpleName() + "v3";

  public LogReporter(Context context, DatabaseLogStorage logStorage,
      LogConfiguration logConfiguration, LogSender logSender) {
    this.context = context;
    this.reporterExecutor = new ThreadPool(1, LOG_REPORTER_THREAD_CACHE_TIME, LOG_REPORTER_THREAD);
    this.logStorage = logStorage;
    this.logConfiguration = logConfiguration;
    this.logSender = logSender;
    asyncInit(context, logConfiguration);
  }

  private void asyncInit(final Context context, final LogConfiguration logConfiguration) {
    reporterExecutor.execute(new CommonPackageUpdateTask(this, logConfiguration, context));
  }

  public void updateLaunchSource(LaunchSourcePackage launchSourcePackage) {
    reporterExecutor.execute(new LaunchSourceUpdateTask(this, launchSourcePackage));
  }

  public void onEvent(LogReportEvent.Builder builder) {
    reporterExecutor.execute(new EventStoreTask(this, builder));
  }

  public void onEventSync(LogReportEvent.Builder builder) {
    // Sets real_time on the caller's own builder, while onEvent leaves real_time as the caller set
    // it.
    new EventStoreTask(this, builder.real_time(true)).run();
  }

}
