/*
 * Carries update settings across processes; the Parcel constructor must read fields in the order
 * writeToParcel writes them, since the Parcel holds no names.
 */
package com.brarofen.update.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.brarofen.update.protocol.CheckUpdateProtocol;

/**
 * 更新服务参数，本地服务以JSON接收，远端服务以Parcel接收
 */
public class UpdateParams implements Parcelable {

  public CheckUpdateProtocol checkUpdateProtocol;
  /**
   * 启动后延迟多久检查更新(毫秒)
   */
  public long updateDelayMs = 10 * 1000L;
  public boolean downloadInstallerOnlyOnWifi = true;
  /**
   * 更新服务器地址，例如 http://host:port ，检查和事件上报都发往这里
   */
  public String serverUrl;

  public UpdateParams() {}

  protected UpdateParams(Parcel in) {
    checkUpdateProtocol = in.readParcelable(CheckUpdateProtocol.class.getClassLoader());
    updateDelayMs = in.readLong();
    // Booleans travel as an int, 1 for true and 0 for false; any nonzero reads as true.
    downloadInstallerOnlyOnWifi = in.readInt() != 0;
    serverUrl = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only these four fields are written, so a subclass field such as notificationIcon is not
    // carried across.
    dest.writeParcelable(checkUpdateProtocol, flags);
    dest.writeLong(updateDelayMs);
    dest.writeInt(downloadInstallerOnlyOnWifi ? 1 : 0);
    dest.writeString(serverUrl);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Required by Parcelable to rebuild instances on the receiving side.
   */
  public static final Parcelable.Creator<UpdateParams> CREATOR = new Parcelable.Creator<UpdateParams>() {
    @Override
    public UpdateParams createFromParcel(Parcel in) {
      return new UpdateParams(in);
    }

    @Override
    public UpdateParams[] newArray(int size) {
      return new UpdateParams[size];
    }
  };
}
