package com.brarofen.update.aidl;

import com.brarofen.update.aidl.IUpdateCallback;
import com.brarofen.update.aidl.UpdateParams;
import com.brarofen.update.protocol.UpdateInfo;

/**
 * 远端更新服务的接口，均为异步调用
 */
oneway interface IUpdateRemoteService {
  void checkUpdateAndDownloadInstaller(IUpdateCallback callback, in UpdateParams params);
  void forceDownloadInstaller(in UpdateInfo updateInfo, in UpdateParams params);
  void reportInstallEvent();
  void unregisterCallback();
}
