package com.brarofen.logv3.manager;

import com.brarofen.logv3.helper.CrashHandler;
import com.brarofen.logv3.model.EventPackage;
import com.brarofen.logv3.model.LogReportEvent;
import com.brarofen.logv3.model.TaskEvent;

/**
 * Runnable that wraps an already prepared task event into a report event and queues it.
 */
final class TaskEventReportTask
  implements Runnable
{
  private final TaskEvent.Builder builder;
  private LogHandler handler;

  // Package-level entry point; the extra argument is not used.
  TaskEventReportTask(LogHandler paramLogHandler, TaskEvent.Builder paramBuilder, byte ignored)
  {
    this(paramLogHandler, paramBuilder);
  }

  TaskEventReportTask(LogHandler paramLogHandler, TaskEvent.Builder paramBuilder)
  {
    this.handler = paramLogHandler;
    this.builder = paramBuilder;
  }

  public final void run()
  {
    try
    {
      LogReportEvent.Builder localBuilder1 = new LogReportEvent.Builder();
      EventPackage.Builder localBuilder2 = new EventPackage.Builder();
      localBuilder2.task_event(this.builder.build());
      localBuilder1.event_package(localBuilder2.build());
      // Marked not real-time, unlike the show, click and start tasks, which all pass true.
      this.handler.reportEvent(localBuilder1.real_time(false));
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      // Debug builds rethrow. Otherwise the failure is reported and the event is dropped.
      if (this.handler.debug)
        throw localRuntimeException;
      CrashHandler.reportLogCrashDetail(localRuntimeException);
    }
  }
}
