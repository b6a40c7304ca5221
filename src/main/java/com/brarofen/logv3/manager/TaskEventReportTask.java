/*
 * Runnable that wraps an already filled TaskEvent builder in an EventPackage and passes it to the
 * LogHandler's reportEvent. A RuntimeException is rethrown when debug is set and otherwise goes to
 * CrashHandler.
 */
package com.brarofen.logv3.manager;

import com.brarofen.logv3.helper.CrashHandler;
import com.brarofen.logv3.model.EventPackage;
import com.brarofen.logv3.model.LogReportEvent;
import com.brarofen.logv3.model.TaskEvent;

final class TaskEventReportTask
  implements Runnable
{
  private final TaskEvent.Builder builder;
  private LogHandler handler;

  // Package-level entry point; the extra argument is not used.
  TaskEventReportTask(LogHandler handler, TaskEvent.Builder builder, byte ignored)
  {
    this(handler, builder);
  }

  TaskEventReportTask(LogHandler handler, TaskEvent.Builder builder)
  {
    this.handler = handler;
    this.builder = builder;
  }

  public final void run()
  {
    try
    {
      LogReportEvent.Builder logReportEventBuilder = new LogReportEvent.Builder();
      EventPackage.Builder eventPackage = new EventPackage.Builder();
      eventPackage.task_event(this.builder.build());
      logReportEventBuilder.event_package(eventPackage.build());
      // Unlike the start, show and click tasks, task events are marked not real-time;
      // EventStoreTask hands a builder's real_time value on to triggerSend.
      this.handler.reportEvent(logReportEventBuilder.real_time(false));
      return;
    }
    catch (RuntimeException e)
    {
      if (this.handler.debug)
        throw e;
      CrashHandler.reportLogCrashDetail(e);
    }
  }
}
