package com.brarofen.logv3.manager;

import android.content.SharedPreferences;

import com.brarofen.base.GlobalConfig;
import com.brarofen.base.utils.SharePrefSubmitor;
import com.brarofen.logv3.model.LogReportEvent;

/**
 * Runnable that completes one report event with common data and an id, stores it, then triggers a
 * send.
 */
final class EventStoreTask
  implements Runnable
{
  private final LogReportEvent.Builder builder;
  private LogReporter reporter;

  // Package-level entry point; the extra argument is not used.
  EventStoreTask(LogReporter paramLogReporter, LogReportEvent.Builder paramBuilder, byte ignored)
  {
    this(paramLogReporter, paramBuilder);
  }

  EventStoreTask(LogReporter paramLogReporter, LogReportEvent.Builder paramBuilder)
  {
    this.reporter = paramLogReporter;
    this.builder = paramBuilder;
  }

  public final void run()
  {
    this.builder.common_package(this.reporter.logConfiguration.buildCommonParamsVolatileParams(this.reporter.context, this.reporter.stableCommonPackage));
    // Stamp the event with a persisted, locally incrementing id.
    long l = this.reporter.context.getSharedPreferences("log_modulev3", 0).getLong("last_send_id", 0L);
    this.builder.local_increment_id(Long.valueOf(l));
    this.builder.proto_version("1.1.1");
    SharedPreferences.Editor localEditor = this.reporter.context.getSharedPreferences("log_modulev3", 0).edit();
    // The counter is saved before the event is stored. Ids run 0, 1, 2 and so on per preferences
    // file, and an id stays used even if storing fails.
    localEditor.putLong("last_send_id", 1L + l);
    SharePrefSubmitor.submit(localEditor);
    LogReportEvent localLogReportEvent = this.builder.build();
    if (GlobalConfig.isDebug())
    {
      String str = LogReporter.TAG;
      localLogReportEvent.toString();
    }
    this.reporter.logStorage.addEvent(localLogReportEvent);
    // Unboxing requires real_time to be set. Every report task here sets it, and the flag decides
    // how the send is triggered.
    this.reporter.logSender.triggerSend(this.builder.real_time.booleanValue());
  }
}
