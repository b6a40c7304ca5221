/*
 * Relays download events from Update to the client's IUpdateCallback. Success and failure first
 * call onUpdateComplete, clearing isUpdating, before notifying; progress leaves it set. A
 * RemoteException from the callback is ignored.
 */
package com.brarofen.update;

import android.os.RemoteException;

import com.brarofen.update.aidl.IUpdateCallback;
import com.brarofen.update.protocol.UpdateInfo;

/**
 * 下载结果转给本地服务的回调；本地服务已解除注册时由RemoteUpdateCallback在远端处理
 */
final class RemoteDownloadInstallerListener implements Update.DownloadInstallerListener {

  private RemoteUpdateService service;

  RemoteDownloadInstallerListener(RemoteUpdateService service) {
    this.service = service;
  }

  private IUpdateCallback callback() {
    // Looked up on every event, so a callback registered or cleared mid-download applies to the
    // next event; without one, a new RemoteUpdateCallback is built each time.
    return service.updateCallback != null ? service.updateCallback : new RemoteUpdateCallback(service);
  }

  @Override
  public final void onDownloadInstallerProgress(int progress) {
    try {
      callback().onDownloadInstallerProgress(progress);
    } catch (RemoteException e) {
    }
  }

  @Override
  public final void onDownloadInstallerSuccess(UpdateInfo updateInfo, String filePath) {
    service.onUpdateComplete();
    try {
      callback().onDownloadInstallerSuccess(updateInfo, filePath);
    } catch (RemoteException e) {
    }
  }

  @Override
  public final void onDownloadInstallerFailed(boolean isErrorOnNoneWifi) {
    service.onUpdateComplete();
    try {
      callback().onDownloadInstallerFailed(isErrorOnNoneWifi);
    } catch (RemoteException e) {
    }
  }
}
