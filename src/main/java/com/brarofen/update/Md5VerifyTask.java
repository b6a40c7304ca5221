/*
 * Verifies the downloaded APK against the expected MD5 in the background. Then, on the UI thread,
 * it notifies the listener and reports a DOWNLOAD_COMPLETE event with OK or ERROR_DOWNLOAD. Old
 * cache files are cleaned only on success.
 */
package com.brarofen.update;

import android.os.AsyncTask;

import com.brarofen.base.utils.MD5Utils;
import com.brarofen.update.protocol.EventReportProtocol;

final class Md5VerifyTask extends AsyncTask {

  private Update update;

  Md5VerifyTask(Update update) {
    this.update = update;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return MD5Utils.checkMd5(update.apkFile.getPath(), update.updateInfo.getMd5(), null);
  }

  @Override
  protected final void onPostExecute(Object result) {
    EventReportProtocol.EventStatus status;
    String errorCode = null;
    String exception = null;
    if ((Boolean) result) {
      status = EventReportProtocol.EventStatus.OK;
      update.downloadInstallerListener.onDownloadInstallerSuccess(update.updateInfo, update.apkFile.getPath());
      update.cleanCacheDirectory();
    } else {
      status = EventReportProtocol.EventStatus.ERROR_DOWNLOAD;
      errorCode = "CHECK_MD5_FAILED";
      exception = "check md5 failed";
      // False marks a checksum mismatch as not a wifi-only failure, so it is not retried as one.
      update.downloadInstallerListener.onDownloadInstallerFailed(false);
    }
    // The event is sent for both outcomes, after the listener has been told.
    update.reportEvent(EventReportProtocol.EventType.DOWNLOAD_COMPLETE, status, errorCode, exception);
  }
}
