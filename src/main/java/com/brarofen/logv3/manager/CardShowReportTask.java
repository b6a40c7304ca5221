package com.brarofen.logv3.manager;

import com.brarofen.logv3.builder.LogTreeNode;
import com.brarofen.logv3.builder.LogTreeProcessor;
import com.brarofen.logv3.helper.CrashHandler;
import com.brarofen.logv3.model.EventPackage;
import com.brarofen.logv3.model.LogReportEvent;
import com.brarofen.logv3.model.ShowEvent;
import com.brarofen.logv3.model.ViewLogPackage;

/**
 * Runnable that reports a card show event for one log tree node, adding the handler's page and
 * click context.
 */
final class CardShowReportTask implements Runnable
{
  private final LogTreeNode node;
  private LogHandler handler;

  // Package-level entry point; the extra argument is not used.
  CardShowReportTask(LogHandler paramLogHandler, LogTreeNode paramLogTreeNode, byte ignored)
  {
    this(paramLogHandler, paramLogTreeNode);
  }

  CardShowReportTask(LogHandler paramLogHandler, LogTreeNode paramLogTreeNode)
  {
    this.handler = paramLogHandler;
    this.node = paramLogTreeNode;
  }

  public final void run()
  {
    try
    {
      LogTreeProcessor.ViewLogModelV3 localViewLogModelV3 = this.handler.logTreeProcessor.buildViewLogModel(this.node);
      LogReportEvent.Builder localBuilder1 = new LogReportEvent.Builder();
      EventPackage.Builder localBuilder2 = new EventPackage.Builder();
      ShowEvent.Builder localBuilder3 = new ShowEvent.Builder();
      ViewLogPackage.Builder localBuilder4 = localViewLogModelV3.viewLogBuilder;
      // Only copies of fromPage, referClick and fromClick are attached. Unlike a page show, a card
      // show never changes the handler's navigation state.
      localBuilder3.type(ShowEvent.Type.CARD).view(localBuilder4.build()).from_page(new ViewLogPackage.Builder(this.handler.fromPage).build()).refer_click(new ViewLogPackage.Builder(this.handler.referClick).build()).from_click(new ViewLogPackage.Builder(this.handler.fromClick).build());
      localBuilder2.show_event(localBuilder3.build());
      localBuilder1.event_package(localBuilder2.build());
      this.handler.reportEvent(localBuilder1.real_time(true));
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      // In debug mode the failure propagates. Otherwise it goes to the crash reporter and the
      // event is dropped.
      if (this.handler.debug)
        throw localRuntimeException;
      CrashHandler.reportLogCrashDetail(localRuntimeException);
    }
  }
}
