/*
 * Handles an update check result inside the remote service. Any registered client callback is told
 * first. On success the installer download starts, and the cycle ends through onUpdateComplete
 * when no download starts or the check fails.
 */
package com.brarofen.update;

import android.os.RemoteException;

import com.brarofen.update.protocol.UpdateInfo;

/**
 * 检查升级逻辑的回调对象
 */
final class RemoteCheckUpdateListener implements Update.CheckUpdateListener {

  private RemoteUpdateService service;

  RemoteCheckUpdateListener(RemoteUpdateService service) {
    this.service = service;
  }

  @Override
  public final void onCheckUpdateSuccess(UpdateInfo updateInfo) {
    service.updateInfo = updateInfo;
    if (service.updateCallback != null) {
      // A dead client throws RemoteException, which is swallowed so the download still proceeds.
      try {
        service.updateCallback.onCheckUpdateSuccess(updateInfo);
      } catch (RemoteException e) {
      }
    }
    // A false return means no download was started.
    if (!service.update.downloadInstaller(updateInfo, service.downloadInstallerListener,
        service.updateParams.downloadInstallerOnlyOnWifi)) {
      service.onUpdateComplete();
    }
  }

  @Override
  public final void onCheckUpdateFailed() {
    if (service.updateCallback != null) {
      try {
        service.updateCallback.onCheckUpdateFailed();
      } catch (RemoteException e) {
      }
    }
    service.onUpdateComplete();
  }
}
