/*
 * Serializes UI logging work onto one background thread: each handle method posts a task holding
 * this LogHandler, so the posted tasks run one at a time in post order and share the page and
 * click fields. Finished events reach the LogReporter through reportEvent. Crash events instead
 * run synchronously on the calling thread, tagged with the current page.
 */
package com.brarofen.logv3.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.brarofen.logv3.builder.LogTreeNode;
import com.brarofen.logv3.builder.LogTreeProcessor;
import com.brarofen.logv3.model.ApplicationCrashEvent;
import com.brarofen.logv3.model.ApplicationStartEvent;
import com.brarofen.logv3.model.LaunchSourcePackage;
import com.brarofen.logv3.model.LogReportEvent;
import com.brarofen.logv3.model.TaskEvent;
import com.brarofen.logv3.model.ViewLogPackage;

public class LogHandler {
  private static final String LOG_HANDLER_THREAD_NAME = "ui-log-v3-handler";

  /**
   * Navigation state shared by the tasks; package-private so the task classes can read and update
   * it.
   */
  ViewLogPackage fromPage;
  ViewLogPackage currentPage;
  ViewLogPackage fromClick;
  ViewLogPackage referClick;

  final LogReporter reporter;
  final LogTreeProcessor logTreeProcessor;

  boolean debug = false;

  private final Handler handler;

  public LogHandler(LogReporter reporter) {
    this.reporter = reporter;
    logTreeProcessor = new LogTreeProcessor();

    // The thread must be started before getLooper is called, or there is no looper for the
    // Handler.
    HandlerThread handlerTread = new HandlerThread(LOG_HANDLER_THREAD_NAME);
    handlerTread.start();
    handler = new Handler(handlerTread.getLooper());
  }

  public void handleActive() {
    handler.post(new ActiveReportTask(this));
  }

  public void handleLaunch(LaunchSourcePackage lsp, ApplicationStartEvent event) {
    handler.post(new AppStartReportTask(this, lsp, event));
  }

  public void handleClearCurrentPage() {
    handler.post(new ClearPageRunnable(this));
  }

  public void handlePageShow(LogTreeNode logTreeNode) {
    handler.post(new PageShowReportTask(this, logTreeNode));
  }

  public void handleCardShow(LogTreeNode logTreeNode) {
    handler.post(new CardShowReportTask(this, logTreeNode));
  }

  public void handleClick(LogTreeNode logTreeNode) {
    handler.post(new ClickReportTask(this, logTreeNode));
  }

  public void handleTaskEvent(TaskEvent.Builder builder) {
    handler.post(new TaskEventReportTask(this, builder));
  }

  public void handleApplicationCrash(ApplicationCrashEvent.Builder builder) {
    // 直接导致crash的，只能直接上报
    new CrashReportTask(this, builder.view(currentPage)).run();
  }

  final void reportEvent(LogReportEvent.Builder builder) {
    reporter.onEvent(builder);
  }

  /**
   * fromClick is cleared when there is no referClick, and left unchanged when both URLs are null.
   */
  final void updateFromClickPackage(final String url) {
    if (referClick == null) {
      fromClick = null;
    } else if (url != null || referClick.url_package.url != null) {
      // With both URLs present, fromClick is replaced only if they differ even after dropping the
      // part from '#': "p#a" vs "p#b" keeps the old value, "p" vs "q" copies referClick.
      if (url != null && referClick.url_package.url != null) {
        if (!url.equals(referClick.url_package.url)
            && !TextUtils.equals(url.split("#")[0],
                referClick.url_package.url.split("#")[0])) {
          fromClick = new ViewLogPackage.Builder(referClick).build();
        }
      } else {
        // Exactly one URL is null here, which counts as a different page.
        fromClick = new ViewLogPackage.Builder(referClick).build();
      }
    }
  }
}
