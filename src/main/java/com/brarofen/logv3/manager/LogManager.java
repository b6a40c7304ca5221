/*
 * Process-wide entry point for logging. init creates a single instance that wires a database
 * storage named after the configuration's profile, a sender, a reporter and a handler, and
 * installs a CrashHandler as the default uncaught-exception handler. Card, page and click calls
 * check that they run on the main thread, build a log tree from the view and pass it to the
 * handler. Crash and page-clear calls go straight to the handler. Per-view log metadata is kept in
 * view tags keyed by resource ids, and the static getters return null when a tag is missing or has
 * another type.
 */
package com.brarofen.logv3.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brarofen.log.R;
import com.brarofen.logv3.builder.LogTreeBuilder;
import com.brarofen.logv3.builder.LogTreeNode;
import com.brarofen.logv3.builder.UriSegment;
import com.brarofen.logv3.builder.ViewPackage;
import com.brarofen.logv3.database.DatabaseLogStorage;
import com.brarofen.logv3.helper.CrashHandler;
import com.brarofen.logv3.model.ApplicationCrashEvent;
import com.brarofen.logv3.model.ApplicationStartEvent;
import com.brarofen.logv3.model.LaunchSourcePackage;
import com.brarofen.logv3.model.ViewLogPackage;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LogManager implements LogActive.Executor, LogLaunch.Executor {

  public static interface ConfigGenerator {
    public LogConfiguration generatorConfig();
  }

  /**
   * Only the first call creates the manager and installs the crash handler; later calls, even with
   * another configuration, change nothing.
   */
  public static void init(Context context, LogConfiguration configuration) {
    if (logManager == null) {
      logManager = new LogManager(context, configuration);
      // CrashHandler hands each crash on to the default handler set before init.
      Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
    }
  }

  /**
   * Null until init runs, and getLogger returns it unchanged, so callers that run earlier get
   * null.
   */
  private static LogManager logManager;

  /**
   * Resource ids used as keys for View.setTag(int, Object), so each kind of log metadata sits in
   * its own slot and leaves the view's plain tag untouched.
   */
  private static final int LOG_ID_PAGE_URI = R.id.tag_log_page_uri;
  private static final int LOG_ID_PAGE_URI_PARAMS = R.id.tag_log_page_uri_params;
  private static final int LOG_ID_PAGE_URI_ANCHOR = R.id.tag_log_page_uri_anchor;
  private static final int LOG_ID_MODULE = R.id.tag_log_module;
  private static final int LOG_ID_VIEW_PACKAGE = R.id.tag_log_view_packages;
  private static final int LOG_ID_INDEX_PACKAGE = R.id.tag_log_index_packages;

  private static boolean debug = false;

  private final LogConfiguration configuration;
  private final LogReporter reporter;
  private final LogActive logActive;
  private final LogLaunch logLaunch;
  private final LogHandler logHandler;

  /**
   * Storage is built first because the sender and reporter share it, and the reporter must exist
   * before the handler that wraps it. Building the reporter also queues its asynchronous init.
   */
  protected LogManager(Context context, LogConfiguration configuration) {
    this.configuration = configuration;
    logActive = new LogActive(this);
    logLaunch = new LogLaunch(this);
    DatabaseLogStorage logStorage = new DatabaseLogStorage(context, configuration.getProfileName());
    LogSender logSender = new LogSender(context, logStorage, configuration);
    reporter = new LogReporter(context, logStorage, configuration, logSender);
    logHandler = new LogHandler(reporter);
  }

  public static LogManager getLogger() {
    return logManager;
  }

  public LogActive getLogActive() {
    return logActive;
  }

  public LogLaunch getLogLaunch() {
    return logLaunch;
  }

  @Override
  public LaunchSourcePackage getLaunchSource(Intent intent) {
    // Mapping an intent to a launch source is left to the configuration.
    return configuration.getLaunchSource(intent);
  }

  @Override
  public void logActive() {
    logHandler.handleActive();
  }

  @Override
  public void logLaunch(LaunchSourcePackage launchSourcePackage, ApplicationStartEvent startEvent) {
    logHandler.handleLaunch(launchSourcePackage, startEvent);
  }

  /**
   * 该方法在主线程调用
   * */
  public void logCardShow(View view) {
    // checkUIThread throws IllegalStateException off the main thread before any view is read.
    checkUIThread();
    logHandler.handleCardShow(buildLogTree(view));
  }

  /**
   * 该方法在主线程调用
   * */
  public void logPageShow(Context context) {
    checkUIThread();
    // The context is cast to Activity, so any other context throws ClassCastException. The decor
    // view is tagged as a PAGE element before the tree is built, replacing any view package tag it
    // had.
    View decorView = ((Activity) context).getWindow().getDecorView();
    setViewPackageTag(decorView, ViewLogPackage.Element.PAGE, null, null);
    logHandler.handlePageShow(buildLogTree(decorView));
  }

  /**
   * 该方法在主线程调用
   * */
  public void logClick(View view) {
    checkUIThread();
    logHandler.handleClick(buildLogTree(view));
  }

  /**
   * Unlike the view-based calls, this has no thread check, and the builder is passed to the
   * handler unbuilt.
   */
  public void logCrash(ApplicationCrashEvent.Type type, String detail) {
    ApplicationCrashEvent.Builder builder = new ApplicationCrashEvent.Builder();
    builder.detail(detail).type(type);
    logHandler.handleApplicationCrash(builder);
  }

  public void clearCurrentPage() {
    logHandler.handleClearCurrentPage();
  }

  /**
   * A new LogTreeBuilder is made for each call, so no builder instance is shared between events.
   */
  private static LogTreeNode buildLogTree(View v) {
    return new LogTreeBuilder().buildLogTree(v);
  }

  // 以下是用于设置和获取View的Tags的方法

  public static UriSegment getPageUriTag(View view) {
    // Returns null when the tag is absent or not a UriSegment, so callers must handle null.
    Object tag = view.getTag(LOG_ID_PAGE_URI);
    if (tag instanceof UriSegment) {
      return (UriSegment) tag;
    }
    return null;
  }

  public static String getPageUriAnchorTag(View view) {
    Object tag = view.getTag(LOG_ID_PAGE_URI_ANCHOR);
    if (tag instanceof String) {
      return (String) tag;
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static List<BasicNameValuePair> getPageUriParamsTag(View view) {
    Object tag = view.getTag(LOG_ID_PAGE_URI_PARAMS);
    if (tag instanceof List<?>) {
      return (List<BasicNameValuePair>) tag;
    }
    return null;
  }

  /**
   * Returns this so tag setters can be chained, for example setModuleTag(v, m).setPageUriTag(v,
   * u).
   */
  public LogManager setModuleTag(View view, String module) {
    view.setTag(LOG_ID_MODULE, module);
    return this;
  }

  public static String getModuleTag(View view) {
    Object tag = view.getTag(LOG_ID_MODULE);
    if (tag instanceof String) {
      return (String) tag;
    }
    return null;
  }

  public LogManager setPageUriTag(View view, UriSegment uriSegment) {
    view.setTag(LOG_ID_PAGE_URI, uriSegment);
    return this;
  }

  /**
   * Stores a ViewPackage with a null index, replacing any earlier one; use the overload with a
   * Long to record an index.
   */
  public LogManager setViewPackageTag(View view, ViewLogPackage.Element element,
      ViewLogPackage.Action action, String name) {
    view.setTag(LOG_ID_VIEW_PACKAGE, new ViewPackage(element, action, name, null));
    return this;
  }

  public LogManager setViewPackageTag(View view, ViewLogPackage.Element element,
      ViewLogPackage.Action action, String name, Long index) {
    view.setTag(LOG_ID_VIEW_PACKAGE, new ViewPackage(element, action, name, index));
    return this;
  }

  public static ViewPackage getViewPackageTag(View view) {
    Object tag = view.getTag(LOG_ID_VIEW_PACKAGE);
    if (tag instanceof ViewPackage) {
      return (ViewPackage) tag;
    }
    return null;
  }

  public static ViewLogPackage.IndexPackage getLogIndexPackageTag(View view) {
    Object tag = view.getTag(LOG_ID_INDEX_PACKAGE);
    if (tag instanceof ViewLogPackage.IndexPackage) {
      return (ViewLogPackage.IndexPackage) tag;
    }
    return null;
  }

  private static void checkUIThread() {
    // A thread without a Looper gets null from myLooper, which differs from the main looper and
    // also throws.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      throw new IllegalStateException("Must be called in UI thread.");
    }
  }

}
