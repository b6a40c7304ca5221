/*
 * Callback used inside the remote service itself. It ignores check and progress events. A finished
 * download shows a notification that starts the installer and reports NOTIFICATION_SHOW. A
 * wifi-only failure is retried with the wifi restriction lifted.
 */
package com.brarofen.update;

import android.content.Intent;
import android.os.RemoteException;

import com.brarofen.update.aidl.IUpdateCallback;
import com.brarofen.update.protocol.EventReportProtocol;
import com.brarofen.update.protocol.UpdateInfo;
import com.brarofen.update.toolkit.InstallUtils;
import com.brarofen.update.toolkit.UpdateUtils;

/**
 * 远端服务反馈给远端服务的回调对象
 */
final class RemoteUpdateCallback extends IUpdateCallback.Stub {

  private RemoteUpdateService service;

  RemoteUpdateCallback(RemoteUpdateService service) {
    this.service = service;
  }

  @Override
  public final void onCheckUpdateSuccess(UpdateInfo updateInfo) {
  }

  @Override
  public final void onCheckUpdateFailed() {
  }

  @Override
  public final void onDownloadInstallerProgress(int progress) {
  }

  @Override
  public final void onDownloadInstallerSuccess(UpdateInfo updateInfo, String filePath) {
    // The intent targets RemoteUpdateService and carries the downloaded file's path.
    Intent intent = InstallUtils.getInstallerPendingIntent(service.getApplicationContext(), RemoteUpdateService.class,
        filePath);
    UpdateUtils.showNewVersionReadyNotification(service.getApplicationContext(), intent, updateInfo, true);
    service.update.reportEvent(EventReportProtocol.EventType.NOTIFICATION_SHOW, EventReportProtocol.EventStatus.OK,
        null, null);
  }

  /**
   * 在没有网络或者无法获取文件信息的情况下不重试下载 如果是none wifi情况下则强制下载
   */
  @Override
  public final void onDownloadInstallerFailed(boolean isErrorOnNoneWifi) {
    // Failures without the wifi flag, such as no network or a bad checksum, get no retry.
    if (isErrorOnNoneWifi) {
      try {
        // The flag is cleared on the shared params first, so the retried download is requested
        // without the wifi restriction.
        service.updateParams.downloadInstallerOnlyOnWifi = false;
        // Going through the stub queues the retry as handler message 2, which acts only while
        // service.isUpdating is false.
        service.stub.forceDownloadInstaller(service.updateInfo, service.updateParams);
      } catch (RemoteException e) {
      }
    }
  }

}
