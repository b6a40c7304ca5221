/*
 * Holds the update server's answer, filled from JSON by the SerializedName keys and passed between
 * components as a Parcel in a fixed field order. Callers can check isValid for the download fields
 * and hasNewVersion against the installed app. An empty answer leaves versionCode 0 and every
 * string null, so isValid is false.
 */
package com.brarofen.update.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brarofen.base.GlobalConfig;
import com.brarofen.base.utils.SystemUtil;
import com.google.gson.annotations.SerializedName;


/**
 * 更新服务器对检查更新的答复；没有更新时为空对象
 */
public class UpdateInfo implements Parcelable {

  /**
   * 顺序有意义：NORMAL及以上才提示
   */
  public enum SelfUpdatePriority {
    LOW, NORMAL, HIGH
  }

  @SerializedName("version")
  private String version;
  @SerializedName("versionCode")
  private int versionCode;
  @SerializedName("downloadUrl")
  private String downloadUrl;
  @SerializedName("md5")
  private String md5;
  @SerializedName("updateTitle")
  private String updateTitle;
  @SerializedName("updateSubTitle")
  private String updateSubTitle;
  @SerializedName("updateLog")
  private String updateLog;
  @SerializedName("priority")
  private SelfUpdatePriority priority;

  public static final Parcelable.Creator<UpdateInfo> CREATOR = new UpdateInfoCreator();

  public UpdateInfo() {}

  UpdateInfo(Parcel in) {
    version = in.readString();
    versionCode = in.readInt();
    downloadUrl = in.readString();
    md5 = in.readString();
    updateTitle = in.readString();
    updateSubTitle = in.readString();
    updateLog = in.readString();
    int p = in.readInt();
    // -1 stands for a missing priority, and any other value is an ordinal, so reordering or
    // inserting enum constants changes what parcelled values mean.
    priority = p < 0 ? null : SelfUpdatePriority.values()[p];
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(version);
    dest.writeInt(versionCode);
    dest.writeString(downloadUrl);
    dest.writeString(md5);
    dest.writeString(updateTitle);
    dest.writeString(updateSubTitle);
    dest.writeString(updateLog);
    dest.writeInt(priority == null ? -1 : priority.ordinal());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getVersion() {
    return version;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public String getMd5() {
    return md5;
  }

  public String getUpdateTitle() {
    return updateTitle;
  }

  public String getUpdateSubTitle() {
    return updateSubTitle;
  }

  public String getUpdateLog() {
    return updateLog;
  }

  /**
   * 缺省或无法识别时为NORMAL
   */
  public SelfUpdatePriority getPriority() {
    return priority == null ? SelfUpdatePriority.NORMAL : priority;
  }

  public boolean isValid() {
    // All three must be non-empty: the version to show, the download URL and the md5.
    return !TextUtils.isEmpty(version) && !TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(md5);
  }

  /**
   * 与已安装的版本号比较
   */
  public boolean hasNewVersion() {
    // The test is strictly greater: a reply with versionCode 120 against an installed 118 is new,
    // and an equal 118 is not.
    return versionCode > SystemUtil.getVersionCode(GlobalConfig.getAppContext());
  }
}
