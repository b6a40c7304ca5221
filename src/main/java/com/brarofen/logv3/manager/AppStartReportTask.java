/*
 * Runnable that reports an application start. A NEW start first resets the LogHandler's navigation
 * state. Unless the app is restarting, the launch source is handed to the reporter. The start
 * event is then wrapped in an EventPackage and passed to reportEvent marked real-time. A
 * RuntimeException is rethrown when debug is set and otherwise goes to CrashHandler.
 */
package com.brarofen.logv3.manager;

import com.brarofen.logv3.helper.CrashHandler;
import com.brarofen.logv3.model.ApplicationStartEvent;
import com.brarofen.logv3.model.EventPackage;
import com.brarofen.logv3.model.LaunchSourcePackage;
import com.brarofen.logv3.model.LogReportEvent;

final class AppStartReportTask
  implements Runnable
{
  private final ApplicationStartEvent startEvent;
  private final LaunchSourcePackage launchSource;
  private LogHandler handler;

  // Package-level entry point; the extra argument is not used.
  AppStartReportTask(LogHandler handler, LaunchSourcePackage launchSource, ApplicationStartEvent startEvent, byte ignored)
  {
    this(handler, launchSource, startEvent);
  }

  AppStartReportTask(LogHandler handler, LaunchSourcePackage launchSource, ApplicationStartEvent startEvent)
  {
    this.handler = handler;
    this.launchSource = launchSource;
    this.startEvent = startEvent;
  }

  public final void run()
  {
    try
    {
      // A NEW start clears all four navigation fields, so the first page, card or click reported
      // after it carries no from-page or referrer left from before.
      if (this.startEvent.reason == ApplicationStartEvent.Reason.NEW)
      {
        this.handler.referClick = null;
        this.handler.fromClick = null;
        this.handler.fromPage = null;
        this.handler.currentPage = null;
      }
      // Every reason except RESTART, NEW included, passes launchSource to the reporter's
      // updateLaunchSource; a RESTART leaves the reporter's launch source untouched.
      if (this.startEvent.reason != ApplicationStartEvent.Reason.RESTART)
        this.handler.reporter.updateLaunchSource(this.launchSource);
      LogReportEvent.Builder logReportEventBuilder = new LogReportEvent.Builder();
      EventPackage.Builder eventPackage = new EventPackage.Builder();
      eventPackage.start_event(this.startEvent);
      logReportEventBuilder.event_package(eventPackage.build());
      this.handler.reportEvent(logReportEventBuilder.real_time(true));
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
