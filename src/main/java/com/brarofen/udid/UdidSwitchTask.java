/*
 * Thread that stores a UDID value through UDIDUtil, choosing storeUdid or storeUdidFile by type
 * while it holds the UDIDUtil class lock.
 */
package com.brarofen.udid;

import android.content.Context;

final class UdidSwitchTask extends Thread {
  // 0 stores the value using the context, 1 stores it to the file
  private int type;
  private Context context;
  private String value;

  UdidSwitchTask(int type, Context context, String value) {
    this.type = type;
    this.context = context;
    this.value = value;
  }

  @Override
  public final void run() {
    // The class lock keeps these stores from running alongside each other or alongside any static
    // synchronized UDIDUtil method.
    synchronized (UDIDUtil.class) {
      switch (type) {
        case 0:
          UDIDUtil.storeUdid(context, value);
          break;
        case 1:
          UDIDUtil.storeUdidFile(value);
          break;
        // Any other type stores nothing.
        default:
          return;
      }
    }
  }
}
