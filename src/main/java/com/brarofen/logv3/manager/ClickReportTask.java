/*
 * Runnable that reports a click on a view node and moves the LogHandler's click chain forward. It
 * builds the node's view log and updates fromClick for the clicked url. It then sends a ClickEvent
 * carrying the previous referClick and the updated fromClick, and stores this click as the new
 * referClick. A RuntimeException is rethrown when debug is set and otherwise goes to CrashHandler.
 */
package com.brarofen.logv3.manager;

import com.brarofen.logv3.builder.LogTreeNode;
import com.brarofen.logv3.builder.LogTreeProcessor;
import com.brarofen.logv3.helper.CrashHandler;
import com.brarofen.logv3.model.ClickEvent;
import com.brarofen.logv3.model.EventPackage;
import com.brarofen.logv3.model.LogReportEvent;
import com.brarofen.logv3.model.ViewLogPackage;

final class ClickReportTask
  implements Runnable
{
  private final LogTreeNode node;
  private LogHandler handler;

  // Package-level entry point; the extra argument is not used.
  ClickReportTask(LogHandler handler, LogTreeNode logTreeNode, byte ignored)
  {
    this(handler, logTreeNode);
  }

  ClickReportTask(LogHandler handler, LogTreeNode logTreeNode)
  {
    this.handler = handler;
    this.node = logTreeNode;
  }

  public final void run()
  {
    try
    {
      LogTreeProcessor.ViewLogModelV3 viewLogModel = this.handler.logTreeProcessor.buildViewLogModel(this.node);
      LogReportEvent.Builder logReportEventBuilder = new LogReportEvent.Builder();
      EventPackage.Builder eventPackage = new EventPackage.Builder();
      ClickEvent.Builder clickEvent = new ClickEvent.Builder();
      ViewLogPackage.Builder viewLogBuilder = viewLogModel.viewLogBuilder;
      // This runs before fromClick is read below, so the event carries fromClick as updated for
      // this url. LogTreeProcessor always sets url_package.
      this.handler.updateFromClickPackage(viewLogBuilder.url_package.url);
      clickEvent.click(viewLogBuilder.build()).refer_click(new ViewLogPackage.Builder(this.handler.referClick).build()).from_click(new ViewLogPackage.Builder(this.handler.fromClick).build());
      // This is set only after the event reads referClick, so each click names the click before it
      // as referrer. For example, clicks A then B give B's event refer_click A, and the next show
      // or click names B.
      this.handler.referClick = viewLogBuilder.build();
      eventPackage.click_event(clickEvent.build());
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
