/*
 * Holds the remote update service's binder while bound. On connection it wraps the binder and asks
 * the local service to start checking; on disconnection it clears it.
 */
package com.brarofen.update;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brarofen.update.aidl.IUpdateRemoteService;

/**
 * 远端服务连接对象
 */
final class UpdateServiceConnection implements ServiceConnection {

  private LocalUpdateService service;

  public IUpdateRemoteService remoteService;

  UpdateServiceConnection(LocalUpdateService service) {
    this.service = service;
    this.remoteService = null;
  }

  // 服务连接成功后，开始检查更新并下载安装包
  @Override
  public final void onServiceConnected(ComponentName className, IBinder boundService) {
    remoteService = IUpdateRemoteService.Stub.asInterface(boundService);
    // remoteService is assigned first, so it is non-null during this call.
    service.checkUpdateAndDownloadInstaller();
  }

  @Override
  public final void onServiceDisconnected(ComponentName className) {
    // Null before connecting and after the remote process dies, so callers must check it.
    remoteService = null;
  }
}
