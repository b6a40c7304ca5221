/*
 * Talks to the update server for the remote service: each request is a JSON POST to serverUrl plus
 * a path, queued on AsyncHttpClient, and client callbacks are matched against the ids of the one
 * tracked check and the one tracked download. A finished check is parsed into UpdateInfo for the
 * check listener; a finished download goes on to MD5 verification, while a failed one is reported
 * to the server and the download listener. Each id is reset to 0 when its request ends.
 */
package com.brarofen.update;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.brarofen.net.AsyncHttpClient;
import com.brarofen.net.AsyncHttpRequest;
import com.brarofen.net.AsyncHttpResponse;
import com.brarofen.update.aidl.UpdateParams;
import com.brarofen.update.protocol.CheckUpdateProtocol;
import com.brarofen.update.protocol.EventReportProtocol;
import com.brarofen.update.protocol.UpdateInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.nio.charset.Charset;

/**
 * 检查更新、下载安装包和上报事件，运行在远端服务中
 */
public class Update implements AsyncHttpClient.Listener {

  public interface CheckUpdateListener {
    void onCheckUpdateSuccess(UpdateInfo updateInfo);

    void onCheckUpdateFailed();
  }

  public interface DownloadInstallerListener {
    void onDownloadInstallerProgress(int progress);

    void onDownloadInstallerSuccess(UpdateInfo updateInfo, String filePath);

    void onDownloadInstallerFailed(boolean isErrorOnNoneWifi);
  }

  private static final String CHECK_UPDATE_PATH = "/update/check";
  private static final String EVENT_REPORT_PATH = "/update/event";
  private static final String CONTENT_TYPE = "application/json; charset=utf-8";
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  final Context context;
  final AsyncHttpClient httpClient;
  private final RemoteUpdateService service;
  private final Gson gson = new Gson();

  UpdateInfo updateInfo;
  File apkFile;
  DownloadInstallerListener downloadInstallerListener;
  boolean downloadInstallerOnlyOnWifi;
  /**
   * Id of the running installer download, 0 once it has ended; progress from other requests is
   * ignored.
   */
  long downloadInstallerRequestId;

  private CheckUpdateListener checkUpdateListener;
  private long checkUpdateRequestId;

  /**
   * 须在有Looper的线程上创建，回调都在该线程上执行；服务器地址取自服务当前的参数
   */
  Update(Context context, RemoteUpdateService service) {
    this.context = context;
    this.service = service;
    this.httpClient = new AsyncHttpClient(context, this);
  }

  private String getServerUrl() {
    // Read on every request, so new parameters on the service apply to the next one.
    UpdateParams params = service.updateParams;
    return params == null ? null : params.serverUrl;
  }

  private long post(String path, String json) {
    return httpClient.add(new AsyncHttpRequest(Uri.parse(getServerUrl() + path), "POST", CONTENT_TYPE,
        json.getBytes(UTF_8)));
  }

  void checkUpdate(CheckUpdateProtocol protocol, CheckUpdateListener listener) {
    // Without a server the failure is reported synchronously and neither the listener nor an id is
    // stored.
    if (TextUtils.isEmpty(getServerUrl())) {
      listener.onCheckUpdateFailed();
      return;
    }
    checkUpdateListener = listener;
    checkUpdateRequestId = post(CHECK_UPDATE_PATH, gson.toJson(protocol, new CheckUpdateProtocolToken().getType()));
  }

  /**
   * @return 是否开始了下载；没有可用的新版本或没有缓存目录时返回false
   */
  boolean downloadInstaller(UpdateInfo info, DownloadInstallerListener listener, boolean onlyOnWifi) {
    if (info == null || !info.isValid() || !info.hasNewVersion()) {
      return false;
    }
    // Named after package and version code, e.g. com.example.app_42 for version code 42.
    File file = UpdateCache.generateApkFile(context, context.getPackageName() + "_" + info.getVersionCode());
    if (file == null) {
      return false;
    }
    // The fields are filled before the task starts; a later call replaces them, listener included.
    updateInfo = info;
    apkFile = file;
    downloadInstallerListener = listener;
    downloadInstallerOnlyOnWifi = onlyOnWifi;
    new InstallerDownloadTask(this).execute();
    return true;
  }

  void reportEvent(EventReportProtocol.EventType type, EventReportProtocol.EventStatus status, String errorCode,
      String exception) {
    if (TextUtils.isEmpty(getServerUrl())) {
      return;
    }
    EventReportProtocol event = new EventReportProtocol();
    // updateParams cannot be null here: a null updateParams yields an empty server url, which
    // already returned above.
    CheckUpdateProtocol protocol = service.updateParams.checkUpdateProtocol;
    if (protocol != null) {
      event.packageName = protocol.packageName;
      event.versionName = protocol.versionName;
      event.versionCode = protocol.versionCode;
      event.source = protocol.source;
      event.udid = protocol.udid;
    }
    if (updateInfo != null) {
      event.targetVersion = updateInfo.getVersion();
      event.targetVersionCode = updateInfo.getVersionCode();
    }
    event.eventType = type;
    event.eventStatus = status;
    event.errorCode = errorCode;
    event.exception = exception;
    post(EVENT_REPORT_PATH, gson.toJson(event, new EventReportProtocolToken().getType()));
  }

  void reportInstallEvent() {
    reportEvent(EventReportProtocol.EventType.INSTALL, EventReportProtocol.EventStatus.OK, null, null);
  }

  void cleanCacheDirectory() {
    // Requires an earlier successful downloadInstaller, since apkFile is only set there.
    new CacheCleanTask(this).execute(apkFile.getName());
  }

  private void onDownloadProgress(long id) {
    AsyncHttpResponse response = httpClient.findResponse(id);
    // Percent in long arithmetic before the cast, e.g. 1,500 of 3,000 bytes gives 150000 / 3000 =
    // 50; a total of 0 or less sends nothing.
    if (id == downloadInstallerRequestId && response != null && response.getTotalSize() > 0) {
      downloadInstallerListener.onDownloadInstallerProgress(
          (int) (response.getReceived() * 100 / response.getTotalSize()));
    }
  }

  @Override
  public void onDataAvailable(long id) {
    onDownloadProgress(id);
  }

  @Override
  public void onProgress(long id) {
    onDownloadProgress(id);
  }

  @Override
  public void onComplete(long id) {
    if (id == checkUpdateRequestId) {
      checkUpdateRequestId = 0;
      AsyncHttpResponse response = httpClient.findResponse(id);
      UpdateInfo info = null;
      // Any 2xx counts, e.g. 204 / 100 = 2; a parse failure turns success into failure, and info
      // may be null on success.
      boolean ok = response != null && response.getStatusCode() / 100 == 2;
      if (ok) {
        try {
          // 空答复或"{}"表示没有更新
          info = gson.fromJson(response.getResult(), UpdateInfo.class);
        } catch (JsonParseException e) {
          ok = false;
        }
      }
      if (ok) {
        checkUpdateListener.onCheckUpdateSuccess(info);
      } else {
        checkUpdateListener.onCheckUpdateFailed();
      }
    } else if (id == downloadInstallerRequestId) {
      downloadInstallerRequestId = 0;
      // Completion hands over to Md5VerifyTask instead of notifying the download listener here.
      new Md5VerifyTask(this).execute();
    }
  }

  @Override
  public void onError(long id) {
    if (id == checkUpdateRequestId) {
      checkUpdateRequestId = 0;
      checkUpdateListener.onCheckUpdateFailed();
    } else if (id == downloadInstallerRequestId) {
      downloadInstallerRequestId = 0;
      AsyncHttpResponse response = httpClient.findResponse(id);
      // Reported to the server before the listener, with the exception text when a response is
      // still known; false is passed as isErrorOnNoneWifi.
      reportEvent(EventReportProtocol.EventType.DOWNLOAD_COMPLETE, EventReportProtocol.EventStatus.ERROR_DOWNLOAD,
          "DOWNLOAD_FAILED", response == null ? null : String.valueOf(response.getException()));
      downloadInstallerListener.onDownloadInstallerFailed(false);
    }
  }
}
