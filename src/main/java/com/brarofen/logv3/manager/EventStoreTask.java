/*
 * Runnable that finalizes and stores one log event. It fills the common package from the
 * reporter's stable package plus volatile params, and stamps a persisted local id and the proto
 * version. It then adds the built event to logStorage and asks logSender to send, passing on the
 * event's real_time flag.
 */
package com.brarofen.logv3.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarofen.base.GlobalConfig;
import com.brarofen.base.utils.SharePrefSubmitor;
import com.brarofen.logv3.model.LogReportEvent;

final class EventStoreTask
  implements Runnable
{
  private final LogReportEvent.Builder builder;
  private LogReporter reporter;

  // Package-level entry point; the extra argument is not used.
  EventStoreTask(LogReporter reporter, LogReportEvent.Builder builder, byte ignored)
  {
    this(reporter, builder);
  }

  EventStoreTask(LogReporter reporter, LogReportEvent.Builder builder)
  {
    this.reporter = reporter;
    this.builder = builder;
  }

  public final void run()
  {
    this.builder.common_package(this.reporter.logConfiguration.buildCommonParamsVolatileParams(this.reporter.context, this.reporter.stableCommonPackage));
    // Stamp the event with a persisted, locally incrementing id.
    long id = this.reporter.context.getSharedPreferences("log_modulev3", Context.MODE_PRIVATE).getLong("last_send_id", 0L);
    this.builder.local_increment_id(Long.valueOf(id));
    this.builder.proto_version("1.1.1");
    SharedPreferences.Editor editor = this.reporter.context.getSharedPreferences("log_modulev3", Context.MODE_PRIVATE).edit();
    // The stored value is the next id to hand out, so ids run 0, 1, 2 across events and app
    // restarts; the first event on fresh preferences gets 0.
    editor.putLong("last_send_id", 1L + id);
    SharePrefSubmitor.submit(editor);
    LogReportEvent event = this.builder.build();
    if (GlobalConfig.isDebug())
    {
      event.toString();
    }
    this.reporter.logStorage.addEvent(event);
    this.reporter.logSender.triggerSend(this.builder.real_time.booleanValue());
  }
}
