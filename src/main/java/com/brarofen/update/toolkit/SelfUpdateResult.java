/*
 * Serializable pair of the last update info and the downloaded installer path, stored as JSON by
 * UpdateUtils. The SerializedName annotations fix the JSON key names.
 */
package com.brarofen.update.toolkit;

import com.google.gson.annotations.SerializedName;
import com.brarofen.update.protocol.UpdateInfo;

import java.io.Serializable;

public class SelfUpdateResult implements Serializable {
  
  @SerializedName("updateInfo")
  public UpdateInfo updateInfo;
  
  @SerializedName("installerPath")
  public String installerPath;
  
  public SelfUpdateResult(UpdateInfo updateInfo, String installerPath) {
    this.updateInfo = updateInfo;
    this.installerPath = installerPath;
  }
}
