/*
 * Checks off the main thread whether the APK already on disk matches the expected MD5. Back on the
 * UI thread, a match reports success with the existing file. Otherwise it either reports why a
 * download cannot run or starts one.
 */
package com.brarofen.update;

import android.net.Uri;
import android.os.AsyncTask;

import com.brarofen.base.utils.MD5Utils;
import com.brarofen.base.utils.NetworkUtil;
import com.brarofen.net.AsyncHttpRequest;
import com.brarofen.update.protocol.EventReportProtocol;

final class InstallerDownloadTask extends AsyncTask {

  private Update update;

  InstallerDownloadTask(Update update) {
    this.update = update;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return MD5Utils.checkMd5(update.apkFile.getPath(), update.updateInfo.getMd5(), null);
  }

  @Override
  protected final void onPostExecute(Object result) {
    // A matching existing file skips the download entirely.
    if ((Boolean) result) {
      update.downloadInstallerListener.onDownloadInstallerSuccess(update.updateInfo, update.apkFile.getPath());
    } else if (!NetworkUtil.isNetworkConnected(update.context)) {
      update.downloadInstallerListener.onDownloadInstallerFailed(false);
    } else if (update.downloadInstallerOnlyOnWifi && !NetworkUtil.isWifiConnected(update.context)) {
      // Passing true marks a failure caused only by the wifi restriction, which
      // RemoteUpdateCallback answers by retrying without it.
      update.downloadInstallerListener.onDownloadInstallerFailed(true);
    } else {
      update.reportEvent(EventReportProtocol.EventType.DOWNLOAD_START, EventReportProtocol.EventStatus.OK, null, null);
      // 开始下载(异步)
      update.downloadInstallerRequestId = update.httpClient.add(
          new AsyncHttpRequest(Uri.parse(update.updateInfo.getDownloadUrl())), update.apkFile);
    }
  }
}
