package com.brarofen.logv3.manager;

import android.text.TextUtils;

import com.brarofen.logv3.builder.LogTreeNode;
import com.brarofen.logv3.builder.LogTreeProcessor;
import com.brarofen.logv3.helper.CrashHandler;
import com.brarofen.logv3.model.EventPackage;
import com.brarofen.logv3.model.LogReportEvent;
import com.brarofen.logv3.model.ShowEvent;
import com.brarofen.logv3.model.ViewLogPackage;

/**
 * Runnable that reports a page show and moves the page history forward, but only when the url
 * changes.
 */
final class PageShowReportTask
  implements Runnable
{
  private final LogTreeNode node;
  private LogHandler handler;

  // Package-level entry point; the extra argument is not used.
  PageShowReportTask(LogHandler paramLogHandler, LogTreeNode paramLogTreeNode, byte ignored)
  {
    this(paramLogHandler, paramLogTreeNode);
  }

  PageShowReportTask(LogHandler paramLogHandler, LogTreeNode paramLogTreeNode)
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
      // Only report when the page has a url that differs from the current page.
      if ((localBuilder4.url_package != null) && (!TextUtils.isEmpty(localBuilder4.url_package.url)) && ((this.handler.currentPage == null) || (this.handler.currentPage.url_package == null) || (this.handler.currentPage.url_package.url == null) || (!this.handler.currentPage.url_package.url.equals(localBuilder4.url_package.url))))
      {
        this.handler.updateFromClickPackage(localBuilder4.url_package.url);
        // This must read currentPage before the next line overwrites it, so fromPage becomes the
        // previous page. For example, showing A then B leaves fromPage=A and currentPage=B.
        // Showing B again reports nothing and leaves both unchanged.
        this.handler.fromPage = new ViewLogPackage.Builder(this.handler.currentPage).build();
        this.handler.currentPage = localBuilder4.build();
        // Built after fromPage and currentPage are updated, so from_page refers to the page just
        // left.
        localBuilder3.type(ShowEvent.Type.PAGE).view(localBuilder4.build()).from_page(new ViewLogPackage.Builder(this.handler.fromPage).build()).refer_click(new ViewLogPackage.Builder(this.handler.referClick).build()).from_click(new ViewLogPackage.Builder(this.handler.fromClick).build());
        localBuilder2.show_event(localBuilder3.build());
        localBuilder1.event_package(localBuilder2.build());
        this.handler.reportEvent(localBuilder1.real_time(true));
        String str = LogHandler.class.getSimpleName();
        new StringBuilder("[Page Show] ").append(localBuilder4.url_package.url);
      }
    }
    catch (RuntimeException localRuntimeException)
    {
      // Debug builds rethrow. Otherwise the failure is reported and page state may be partly
      // updated.
      if (this.handler.debug)
        throw localRuntimeException;
      CrashHandler.reportLogCrashDetail(localRuntimeException);
    }
  }
}
