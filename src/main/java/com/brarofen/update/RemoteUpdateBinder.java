/*
 * Implements the remote service's IPC interface by packing each call's arguments into a list and
 * posting a numbered message to service.handler. All state changes therefore run on that handler's
 * thread instead of binder threads. Codes: 1 check and download, 2 forced download, 3 install
 * event, 4 drop callback.
 */
package com.brarofen.update;

import com.brarofen.update.aidl.IUpdateCallback;
import com.brarofen.update.aidl.IUpdateRemoteService;
import com.brarofen.update.aidl.UpdateParams;
import com.brarofen.update.protocol.UpdateInfo;

import java.util.ArrayList;

/**
 * 远端服务的binder接口实现，请求转交给handler处理
 */
final class RemoteUpdateBinder extends IUpdateRemoteService.Stub {

  private RemoteUpdateService service;

  RemoteUpdateBinder(RemoteUpdateService service) {
    this.service = service;
  }

  // 异步接口，无返回值
  @Override
  public final void checkUpdateAndDownloadInstaller(IUpdateCallback callback, UpdateParams params) {
    // Order matters: RemoteUpdateHandler reads index 0 as the callback and index 1 as the params.
    ArrayList<Object> threadArgs = new ArrayList<Object>();
    threadArgs.add(callback);
    threadArgs.add(params);
    service.handler.obtainMessage(1, threadArgs)
        .sendToTarget();
  }

  @Override
  public final void forceDownloadInstaller(UpdateInfo updateInfo, UpdateParams params) {
    // Same layout as above, with the update info at index 0.
    ArrayList<Object> threadArgs = new ArrayList<Object>();
    threadArgs.add(updateInfo);
    threadArgs.add(params);
    service.handler.obtainMessage(2, threadArgs)
        .sendToTarget();
  }

  @Override
  public final void reportInstallEvent() {
    service.handler.obtainMessage(3).sendToTarget();
  }

  @Override
  public final void unregisterCallback() {
    service.handler.obtainMessage(4).sendToTarget();
  }
}
