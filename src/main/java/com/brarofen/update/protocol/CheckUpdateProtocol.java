/*
 * Carries the fields of a check-update request between Android components as a Parcel. The Parcel
 * constructor reads values in exactly the order writeToParcel writes them, so the two must change
 * together. isValid tells whether the request holds what a version comparison needs.
 */
package com.brarofen.update.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 检查更新请求，以JSON发给更新服务器
 */
public class CheckUpdateProtocol implements Parcelable {

  public String packageName;
  public String versionName;
  public int versionCode;
  public String source;
  public String udid;
  public String language;
  public String rom;
  public String romVersion;
  public String appName;
  public boolean isOem;

  /**
   * The platform looks up this field by name to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<CheckUpdateProtocol> CREATOR = new CheckUpdateProtocolCreator();

  public CheckUpdateProtocol() {}

  CheckUpdateProtocol(Parcel in) {
    packageName = in.readString();
    versionName = in.readString();
    versionCode = in.readInt();
    source = in.readString();
    udid = in.readString();
    language = in.readString();
    rom = in.readString();
    romVersion = in.readString();
    appName = in.readString();
    isOem = in.readInt() != 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(packageName);
    dest.writeString(versionName);
    dest.writeInt(versionCode);
    dest.writeString(source);
    dest.writeString(udid);
    dest.writeString(language);
    dest.writeString(rom);
    dest.writeString(romVersion);
    dest.writeString(appName);
    // The boolean travels as an int: 1 for true, 0 for false.
    dest.writeInt(isOem ? 1 : 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * 服务器需要包名和版本号才能比较版本
   */
  public boolean isValid() {
    // A null or empty packageName makes this false, and so does a versionCode of 0 or below.
    return !TextUtils.isEmpty(packageName) && versionCode > 0;
  }
}
