package com.brarofen.logv3.manager;

import com.brarofen.logv3.builder.LogTreeNode;
import com.brarofen.logv3.builder.LogTreeProcessor;
import com.brarofen.logv3.helper.CrashHandler;
import com.brarofen.logv3.model.ClickEvent;
import com.brarofen.logv3.model.EventPackage;
import com.brarofen.logv3.model.LogReportEvent;
import com.brarofen.logv3.model.ViewLogPackage;

/**
 * Runnable that reports a click and advances the handler's click chain.
 */
final class ClickReportTask
  implements Runnable
{
  private final LogTreeNode node;
  private LogHandler handler;

  // Package-level entry point; the extra argument is not used.
  ClickReportTask(LogHandler paramLogHandler, LogTreeNode paramLogTreeNode, byte ignored)
  {
    this(paramLogHandler, paramLogTreeNode);
  }

  ClickReportTask(LogHandler paramLogHandler, LogTreeNode paramLogTreeNode)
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
      ClickEvent.Builder localBuilder3 = new ClickEvent.Builder();
      ViewLogPackage.Builder localBuilder4 = localViewLogModelV3.viewLogBuilder;
      // This runs before fromClick is read below, so the event carries fromClick as updated for
      // this url. LogTreeProcessor always sets url_package.
      this.handler.updateFromClickPackage(localBuilder4.url_package.url);
      localBuilder3.click(localBuilder4.build()).refer_click(new ViewLogPackage.Builder(this.handler.referClick).build()).from_click(new ViewLogPackage.Builder(this.handler.fromClick).build());
      // Replaced only after refer_click was read above. The event carries the previous click as
      // referrer, and this click becomes the referrer for the next event.
      this.handler.referClick = localBuilder4.build();
      localBuilder2.click_event(localBuilder3.build());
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
