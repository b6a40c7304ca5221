/*
 * Receives IPC callbacks from the remote update service and relays each as a numbered message to
 * the local service's uiHandler, so it is handled on that handler's thread. Codes: 1 check success
 * (info in obj), 2 check failed, 3 progress (arg1), 4 installer ready, 5 download failed.
 */
package com.brarofen.update;

import com.brarofen.update.aidl.IUpdateCallback;
import com.brarofen.update.protocol.UpdateInfo;

/**
 * 远端服务反馈给本地服务的回调对象
 */
final class LocalUpdateCallback extends IUpdateCallback.Stub {

  private LocalUpdateService service;

  LocalUpdateCallback(LocalUpdateService service) {
    this.service = service;
  }

  @Override
  public final void onCheckUpdateSuccess(UpdateInfo updateInfo) {
    service.updateInfo = updateInfo;
    service.uiHandler.obtainMessage(1, updateInfo).sendToTarget();
  }

  @Override
  public final void onCheckUpdateFailed() {
    service.uiHandler.obtainMessage(2).sendToTarget();
  }

  @Override
  public final void onDownloadInstallerProgress(int progress) {
    service.uiHandler.obtainMessage(3, progress, 0).sendToTarget();
  }

  @Override
  public final void onDownloadInstallerSuccess(UpdateInfo updateInfo, String filePath) {
    // Fields are written before posting, so the code 4 handler already sees the info, path and
    // ready flag.
    service.updateInfo = updateInfo;
    service.installerPath = filePath;
    service.isNewVersionReady = true;
    service.uiHandler.obtainMessage(4).sendToTarget();
  }

  @Override
  public final void onDownloadInstallerFailed(boolean isErrorOnNoneWifi) {
    // Message int args cannot hold a boolean, so arg1 carries 1 for a wifi-only failure and 0
    // otherwise.
    service.uiHandler.obtainMessage(5, isErrorOnNoneWifi ? 1 : 0, 0)
        .sendToTarget();
  }

}
