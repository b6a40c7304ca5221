/*
 * Performs one scheduled update check in the remote service. If an update is running and a check
 * has already been made, it only resends the known info to the client. Otherwise, with a network
 * it marks the service updating and starts a check, and without one it reschedules itself.
 */
package com.brarofen.update;

import com.brarofen.base.utils.NetworkUtil;

/**
 * 检查更新的任务
 */
final class UpdateCheckRunnable implements Runnable {

  private RemoteUpdateService service;

  UpdateCheckRunnable(RemoteUpdateService service) {
    this.service = service;
  }

  @Override
  public final void run() {
    if (service.isUpdating && service.updateCounter != 0) {
      // 正在下载时直接答复已得到的更新信息
      if (service.updateInfo != null && service.updateCallback != null) {
        try {
          service.updateCallback.onCheckUpdateSuccess(service.updateInfo);
        } catch (android.os.RemoteException e) {
        }
      }
      return;
    }

    if (NetworkUtil.isNetworkConnected(service.getApplicationContext())) {
      // Counting before the check lets later runs take the early-return branch while this update
      // runs.
      service.updateCounter++;
      service.isUpdating = true;
      if (service.updateParams != null && service.update != null)
        service.update.checkUpdate(service.updateParams.checkUpdateProtocol, service.checkUpdateListener);
    } else {
      // 网络未连接，5秒后重试
      service.updateDelay(5000);
    }
  }
}
