/*
 * Bridges the app process to RemoteUpdateService. Parameters arrive as JSON in the start or bind
 * intent, and binding waits until they are known. Check, forced-download and install requests go
 * over the AIDL interface. Failures raised here are posted to uiHandler as codes 2 and 5, the same
 * codes handleMessageOnUiThread turns into calls on the single registered UpdateListener.
 */
package com.brarofen.update;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.brarofen.update.aidl.IUpdateRemoteService;
import com.brarofen.update.protocol.UpdateInfo;
import com.brarofen.update.toolkit.InstallUtils;
import com.google.gson.Gson;

/**
 * 应用进程内的更新服务：绑定远端服务发起检查和下载，并把结果在UI线程上转给监听者
 */
public abstract class LocalUpdateService extends Service {

  public interface UpdateListener {
    void onCheckUpdateSuccess(UpdateInfo updateInfo);

    void onCheckUpdateFailed();

    void onDownloadInstallerProgress(int progress);

    void onDownloadInstallerSuccess(UpdateInfo updateInfo, String filePath);

    void onDownloadInstallerFailed(boolean isErrorOnNoneWifi);
  }

  /**
   * notificationIcon为-1时通知使用应用图标
   */
  public static class UpdateParams extends com.brarofen.update.aidl.UpdateParams {
    public int notificationIcon = -1;
  }

  public class LocalBinder extends Binder {
    public LocalUpdateService getService() {
      return LocalUpdateService.this;
    }
  }

  private static final String UPDATE_PARAMS = "UPDATE_PARAMS";

  UpdateInfo updateInfo;
  String installerPath;
  boolean isNewVersionReady;
  final Handler uiHandler = new LocalUpdateHandler(this, (byte) 0);

  private final Gson gson = new Gson();
  private final UpdateServiceConnection connection = new UpdateServiceConnection(this);
  private final LocalUpdateCallback callback = new LocalUpdateCallback(this);
  private UpdateParams updateParams;
  private UpdateListener listener;
  private boolean isBound;
  /**
   * Set by updateImmediately and cleared only by a check that reaches the remote service, so a
   * request made before connecting is kept until then.
   */
  private boolean immediately;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    readParams(intent);
    if (connection.remoteService != null) {
      checkUpdateAndDownloadInstaller();
    } else {
      bindRemoteService();
    }
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    readParams(intent);
    bindRemoteService();
    return new LocalBinder();
  }

  @Override
  public void onDestroy() {
    // Unregisters while the remote interface is still usable, before unbinding; a RemoteException
    // is ignored.
    if (connection.remoteService != null) {
      try {
        connection.remoteService.unregisterCallback();
      } catch (RemoteException e) {
      }
    }
    if (isBound) {
      unbindService(connection);
      isBound = false;
    }
    super.onDestroy();
  }

  private void readParams(Intent intent) {
    String json = intent == null ? null : intent.getStringExtra(UPDATE_PARAMS);
    if (json != null) {
      updateParams = gson.fromJson(json, UpdateParams.class);
    }
  }

  private void bindRemoteService() {
    // Binds at most once; isBound takes bindService's result, so a failed bind is tried again on
    // the next start or bind.
    if (!isBound && updateParams != null) {
      isBound = bindService(new Intent(this, RemoteUpdateService.class), connection, BIND_AUTO_CREATE);
    }
  }

  /**
   * 复制一份参数，修改后不影响以后的检查
   */
  private UpdateParams copyParams() {
    // Deep copy by a Gson JSON round trip, so edits to the copy never reach updateParams.
    return gson.fromJson(gson.toJson(updateParams), UpdateParams.class);
  }

  protected void handleMessageOnUiThread(Message msg) {
    // Without a listener the message is dropped. Codes: 1 check success with the UpdateInfo in
    // obj; 2 check failed; 3 progress in arg1; 4 download success, read from the fields, not the
    // message; 5 download failed, arg1 of 1 giving true; other codes are ignored.
    if (listener == null) {
      return;
    }
    switch (msg.what) {
      case 1:
        listener.onCheckUpdateSuccess((UpdateInfo) msg.obj);
        break;
      case 2:
        listener.onCheckUpdateFailed();
        break;
      case 3:
        listener.onDownloadInstallerProgress(msg.arg1);
        break;
      case 4:
        listener.onDownloadInstallerSuccess(updateInfo, installerPath);
        break;
      case 5:
        listener.onDownloadInstallerFailed(msg.arg1 == 1);
        break;
    }
  }

  protected UpdateListener getListener() {
    return listener;
  }

  protected String getInstallerPath() {
    return installerPath;
  }

  public UpdateInfo getUpdateInfo() {
    return updateInfo;
  }

  /**
   * 远端服务未连接时什么也不做，连接后由UpdateServiceConnection再调用
   */
  void checkUpdateAndDownloadInstaller() {
    IUpdateRemoteService remoteService = connection.remoteService;
    // Returning here leaves the immediately flag set, so the check run after connecting still
    // skips the delay.
    if (remoteService == null || updateParams == null) {
      return;
    }
    UpdateParams params = updateParams;
    // The zero delay goes on a copy, so updateParams keeps its delay, e.g. the default 10000 ms,
    // for later checks.
    if (immediately) {
      immediately = false;
      params = copyParams();
      params.updateDelayMs = 0;
    }
    try {
      remoteService.checkUpdateAndDownloadInstaller(callback, params);
    } catch (RemoteException e) {
      uiHandler.obtainMessage(2).sendToTarget();
    }
  }

  public void registerListener(UpdateListener listener) {
    this.listener = listener;
  }

  public void unregisterListener(UpdateListener listener) {
    // Compared by identity, so a late unregister from a replaced listener leaves the newer one
    // registered.
    if (this.listener == listener) {
      this.listener = null;
    }
  }

  public void updateImmediately() {
    immediately = true;
    checkUpdateAndDownloadInstaller();
  }

  public void forceDownloadInstaller() {
    // Does nothing while disconnected; sends the stored updateInfo with the Wi-Fi rule lifted on a
    // copy, and a failed call becomes code 5 with arg1 0.
    IUpdateRemoteService remoteService = connection.remoteService;
    if (remoteService != null) {
      UpdateParams params = copyParams();
      params.downloadInstallerOnlyOnWifi = false;
      try {
        remoteService.forceDownloadInstaller(updateInfo, params);
      } catch (RemoteException e) {
        uiHandler.obtainMessage(5, 0, 0).sendToTarget();
      }
    }
  }

  public void installNewVersion() {
    // Installation starts even when disconnected; the install event is reported only while
    // connected.
    InstallUtils.nonRootInstall(this, installerPath);
    IUpdateRemoteService remoteService = connection.remoteService;
    if (remoteService != null) {
      try {
        remoteService.reportInstallEvent();
      } catch (RemoteException e) {
      }
    }
  }
}
