/*
 * Runnable that reports a page view and moves the LogHandler's page chain forward. It reports only
 * when the node's view log has a non-empty url that differs from currentPage's url. In that case
 * it updates fromClick for the url, shifts currentPage into fromPage, makes this page current, and
 * sends a PAGE ShowEvent with the navigation fields attached. Showing the same url again sends
 * nothing and changes no state. A RuntimeException is rethrown when debug is set and otherwise
 * goes to CrashHandler.
 */
package com.brarofen.logv3.manager;

import android.text.TextUtils;

import com.brarofen.logv3.builder.LogTreeNode;
import com.brarofen.logv3.builder.LogTreeProcessor;
import com.brarofen.logv3.helper.CrashHandler;
import com.brarofen.logv3.model.EventPackage;
import com.brarofen.logv3.model.LogReportEvent;
import com.brarofen.logv3.model.ShowEvent;
import com.brarofen.logv3.model.ViewLogPackage;

final class PageShowReportTask
  implements Runnable
{
  private final LogTreeNode node;
  private LogHandler handler;

  // Package-level entry point; the extra argument is not used.
  PageShowReportTask(LogHandler handler, LogTreeNode logTreeNode, byte ignored)
  {
    this(handler, logTreeNode);
  }

  PageShowReportTask(LogHandler handler, LogTreeNode logTreeNode)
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
      // Only report when the page has a url that differs from the current page.
      if ((viewLogBuilder.url_package != null) && (!TextUtils.isEmpty(viewLogBuilder.url_package.url)) && ((this.handler.currentPage == null) || (this.handler.currentPage.url_package == null) || (this.handler.currentPage.url_package.url == null) || (!this.handler.currentPage.url_package.url.equals(viewLogBuilder.url_package.url))))
      {
        this.handler.updateFromClickPackage(viewLogBuilder.url_package.url);
        // fromPage must take currentPage before that field is overwritten. For example, with
        // current page a and a new page b, fromPage becomes a and currentPage becomes b, and b's
        // event reports from_page a.
        this.handler.fromPage = new ViewLogPackage.Builder(this.handler.currentPage).build();
        this.handler.currentPage = viewLogBuilder.build();
        showEvent.type(ShowEvent.Type.PAGE).view(viewLogBuilder.build()).from_page(new ViewLogPackage.Builder(this.handler.fromPage).build()).refer_click(new ViewLogPackage.Builder(this.handler.referClick).build()).from_click(new ViewLogPackage.Builder(this.handler.fromClick).build());
        eventPackage.show_event(showEvent.build());
        logReportEventBuilder.event_package(eventPackage.build());
        this.handler.reportEvent(logReportEventBuilder.real_time(true));
        new StringBuilder("[Page Show] ").append(viewLogBuilder.url_package.url);
      }
    }
    catch (RuntimeException e)
    {
      if (this.handler.debug)
        throw e;
      CrashHandler.reportLogCrashDetail(e);
    }
  }
}
