package com.brarofen.update.aidl;

import com.brarofen.update.protocol.UpdateInfo;

/**
 * 远端服务反馈给本地服务的回调接口
 */
oneway interface IUpdateCallback {
  void onCheckUpdateSuccess(in UpdateInfo updateInfo);
  void onCheckUpdateFailed();
  void onDownloadInstallerProgress(int progress);
  void onDownloadInstallerSuccess(in UpdateInfo updateInfo, String filePath);
  void onDownloadInstallerFailed(boolean isErrorOnNoneWifi);
}
