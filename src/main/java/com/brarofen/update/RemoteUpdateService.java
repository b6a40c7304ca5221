/*
 * Holds the state its helpers share: the Update engine, the client callback, the current
 * parameters and the isUpdating flag, as package-private fields next to the listeners, binder and
 * handler it creates. Binding returns the AIDL stub; starts serve only the install request.
 */
package com.brarofen.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brarofen.update.aidl.IUpdateCallback;
import com.brarofen.update.aidl.IUpdateRemoteService;
import com.brarofen.update.aidl.UpdateParams;
import com.brarofen.update.protocol.UpdateInfo;
import com.brarofen.update.toolkit.InstallUtils;

/**
 * 远端更新服务：检查更新、下载安装包，结果通过IUpdateCallback反馈；也处理通知栏的安装请求
 */
public class RemoteUpdateService extends Service {

  UpdateInfo updateInfo;
  IUpdateCallback updateCallback;
  Update update;
  UpdateParams updateParams;
  boolean isUpdating;
  int updateCounter;

  final RemoteUpdateHandler handler = new RemoteUpdateHandler(this);
  final Update.CheckUpdateListener checkUpdateListener = new RemoteCheckUpdateListener(this);
  final Update.DownloadInstallerListener downloadInstallerListener = new RemoteDownloadInstallerListener(this);
  final IUpdateRemoteService.Stub stub = new RemoteUpdateBinder(this);
  private final UpdateCheckRunnable updateCheckRunnable = new UpdateCheckRunnable(this);

  @Override
  public void onCreate() {
    super.onCreate();
    // Built in onCreate, which runs on the main thread, since Update needs a Looper thread.
    update = new Update(getApplicationContext(), this);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return stub;
  }

  /**
   * 点击"新版本已就绪"通知后启动安装
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null && InstallUtils.INSTALL_ACTION.equals(intent.getAction())) {
      // The install event is reported only when the installer was started.
      if (InstallUtils.nonRootInstall(this, intent.getStringExtra(InstallUtils.INSTALL_FILE_PATH))) {
        update.reportInstallEvent();
      }
    }
    return START_NOT_STICKY;
  }

  void updateDelay(long delayMs) {
    // Removing the pending run first makes repeated calls reschedule one check, e.g. 10000 then 0
    // leaves a single run now.
    handler.removeCallbacks(updateCheckRunnable);
    handler.postDelayed(updateCheckRunnable, delayMs);
  }

  void onUpdateComplete() {
    isUpdating = false;
  }
}
