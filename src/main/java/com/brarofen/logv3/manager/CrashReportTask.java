/*
 * Puts the given crash-event builder's event into an event package and report event, then hands it
 * to the handler's reporter synchronously.
 */
package com.brarofen.logv3.manager;

import com.brarofen.logv3.model.ApplicationCrashEvent;
import com.brarofen.logv3.model.EventPackage;
import com.brarofen.logv3.model.LogReportEvent;

final class CrashReportTask implements Runnable {
  private LogHandler handler;
  private final ApplicationCrashEvent.Builder builder;

  CrashReportTask(LogHandler handler, ApplicationCrashEvent.Builder builder) {
    this.handler = handler;
    this.builder = builder;
  }

  @Override
  public final void run() {
    LogReportEvent.Builder logReportEventBuilder = new LogReportEvent.Builder();
    EventPackage.Builder eventPackage = new EventPackage.Builder();
    eventPackage.crash_event(builder.build());
    logReportEventBuilder.event_package(eventPackage.build());
    // onEventSync sets real_time on the builder and runs the store task on the calling thread, not
    // on the reporter's executor.
    handler.reporter.onEventSync(logReportEventBuilder);
  }
}
