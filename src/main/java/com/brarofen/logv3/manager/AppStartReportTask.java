package com.brarofen.logv3.manager;

import com.brarofen.logv3.helper.CrashHandler;
import com.brarofen.logv3.model.ApplicationStartEvent;
import com.brarofen.logv3.model.EventPackage;
import com.brarofen.logv3.model.LaunchSourcePackage;
import com.brarofen.logv3.model.LogReportEvent;

/**
 * Runnable that reports an application start and resets or keeps navigation context depending on
 * the start reason.
 */
final class AppStartReportTask
  implements Runnable
{
  private final ApplicationStartEvent startEvent;
  private final LaunchSourcePackage launchSource;
  private LogHandler handler;

  // Package-level entry point; the extra argument is not used.
  AppStartReportTask(LogHandler paramLogHandler, LaunchSourcePackage paramLaunchSourcePackage, ApplicationStartEvent paramApplicationStartEvent, byte ignored)
  {
    this(paramLogHandler, paramLaunchSourcePackage, paramApplicationStartEvent);
  }

  AppStartReportTask(LogHandler paramLogHandler, LaunchSourcePackage paramLaunchSourcePackage, ApplicationStartEvent paramApplicationStartEvent)
  {
    this.handler = paramLogHandler;
    this.launchSource = paramLaunchSourcePackage;
    this.startEvent = paramApplicationStartEvent;
  }

  public final void run()
  {
    try
    {
      // A NEW start clears all navigation state. The next events then carry no earlier page or
      // click, and the next page show always counts as a page change.
      if (this.startEvent.reason == ApplicationStartEvent.Reason.NEW)
      {
        this.handler.referClick = null;
        this.handler.fromClick = null;
        this.handler.fromPage = null;
        this.handler.currentPage = null;
      }
      // A RESTART keeps the previous launch source. Every other reason, including NEW, updates it
      // before the start event is queued.
      if (this.startEvent.reason != ApplicationStartEvent.Reason.RESTART)
        this.handler.reporter.updateLaunchSource(this.launchSource);
      LogReportEvent.Builder localBuilder1 = new LogReportEvent.Builder();
      EventPackage.Builder localBuilder2 = new EventPackage.Builder();
      localBuilder2.start_event(this.startEvent);
      localBuilder1.event_package(localBuilder2.build());
      this.handler.reportEvent(localBuilder1.real_time(true));
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      // Debug builds rethrow. Otherwise the failure is reported and nothing is sent.
      if (this.handler.debug)
        throw localRuntimeException;
      CrashHandler.reportLogCrashDetail(localRuntimeException);
    }
  }
}
