/*
 * Runnable that reports a card impression. The handler's LogTreeProcessor turns the node into a
 * view log, and a CARD ShowEvent is sent with the handler's current from-page, refer-click and
 * from-click attached. Unlike page and click reporting, it reads those navigation fields and
 * changes none of them. A RuntimeException is rethrown when debug is set and otherwise goes to
 * CrashHandler.
 */
package com.brarofen.logv3.manager;

import com.brarofen.logv3.builder.LogTreeNode;
import com.brarofen.logv3.builder.LogTreeProcessor;
import com.brarofen.logv3.helper.CrashHandler;
import com.brarofen.logv3.model.EventPackage;
import com.brarofen.logv3.model.LogReportEvent;
import com.brarofen.logv3.model.ShowEvent;
import com.brarofen.logv3.model.ViewLogPackage;

final class CardShowReportTask implements Runnable
{
  private final LogTreeNode node;
  private LogHandler handler;

  // Package-level entry point; the extra argument is not used.
  CardShowReportTask(LogHandler handler, LogTreeNode logTreeNode, byte ignored)
  {
    this(handler, logTreeNode);
  }

  CardShowReportTask(LogHandler handler, LogTreeNode logTreeNode)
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
      ShowEvent.Builder showEvent = new ShowEvent.Builder();
      ViewLogPackage.Builder viewLogBuilder = viewLogModel.viewLogBuilder;
      // The three navigation fields are read when the task runs, so a card carries whatever state
      // the page, click and start tasks that ran before it left on the handler.
      showEvent.type(ShowEvent.Type.CARD).view(viewLogBuilder.build()).from_page(new ViewLogPackage.Builder(this.handler.fromPage).build()).refer_click(new ViewLogPackage.Builder(this.handler.referClick).build()).from_click(new ViewLogPackage.Builder(this.handler.fromClick).build());
      eventPackage.show_event(showEvent.build());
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
