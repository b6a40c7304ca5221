/*
 * Builds a real-time report holding an empty application-active event and passes it to the
 * handler's reportEvent. If a RuntimeException occurs, it is rethrown when the handler's debug
 * flag is set and otherwise sent to CrashHandler, so run returns normally.
 */
package com.brarofen.logv3.manager;

import com.brarofen.logv3.helper.CrashHandler;
import com.brarofen.logv3.model.ApplicationActiveEvent;
import com.brarofen.logv3.model.EventPackage;
import com.brarofen.logv3.model.LogReportEvent;

final class ActiveReportTask implements Runnable {

  private LogHandler handler;

  ActiveReportTask(LogHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void run() {
    try {
      LogReportEvent.Builder logReportEventBuilder = new LogReportEvent.Builder();
      EventPackage.Builder eventPackage = new EventPackage.Builder();
      // The active event carries no fields; only its presence in the package marks the report as
      // an activation.
      eventPackage.active_event(new ApplicationActiveEvent.Builder().build());
      logReportEventBuilder.event_package(eventPackage.build());
      handler.reportEvent(logReportEventBuilder.real_time(true));
    } catch (RuntimeException e) {
      if (handler.debug) {
        throw e;
      }
      CrashHandler.reportLogCrashDetail(e);
    }
  }
}
