/*
 * Runs the remote service's IPC requests one message at a time on the main looper, so service
 * fields are touched by a single thread. Messages come from RemoteUpdateBinder with argument lists
 * in a fixed order.
 */
package com.brarofen.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarofen.update.aidl.IUpdateCallback;
import com.brarofen.update.aidl.UpdateParams;
import com.brarofen.update.protocol.UpdateInfo;

import java.util.ArrayList;

/**
 * 处理远端请求的Handler，能够保证之后的线程安全
 */
final class RemoteUpdateHandler extends Handler {

  private RemoteUpdateService service;

  public RemoteUpdateHandler(RemoteUpdateService service) {
    // The main looper is used whatever thread constructs the handler.
    super(Looper.getMainLooper());
    this.service = service;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        ArrayList<Object> threadArgs = (ArrayList<Object>) msg.obj;
        service.updateCallback = (IUpdateCallback) threadArgs.get(0);
        service.updateParams = (UpdateParams) threadArgs.get(1);
        // Stores the client's callback and params, then schedules the check after the requested
        // delay.
        service.updateDelay(service.updateParams.updateDelayMs);
        break;
      case 2:
        ArrayList<Object> downloadArgs = (ArrayList<Object>) msg.obj;
        UpdateInfo updateInfo = (UpdateInfo) downloadArgs.get(0);
        service.updateParams = (UpdateParams) downloadArgs.get(1);
        // While an update is running, a forced download request is dropped, not queued.
        if (!service.isUpdating) {
          service.isUpdating = true;
          // Marked as updating before the call, so a repeat request arriving meanwhile is ignored.
          if (!service.update.downloadInstaller(updateInfo, service.downloadInstallerListener,
              service.updateParams.downloadInstallerOnlyOnWifi)) {
            // A download that could not start is reported through the same listener, with false
            // meaning not a wifi-only failure.
            service.downloadInstallerListener.onDownloadInstallerFailed(false);
          }
        }
        break;
      case 3:
        service.update.reportInstallEvent();
        break;
      case 4:
        // Later results are no longer sent to any client.
        service.updateCallback = null;
        break;
    }
  }
}
