/*
 * Runnable that calls UDIDUtil.loadUdid with its context, its value and a fixed third argument of
 * 0.
 */
package com.brarofen.udid;

import android.content.Context;

final class UdidLoadTask implements Runnable {
  private Context context;
  private String value;

  UdidLoadTask(Context context, String value) {
    this.context = context;
    this.value = value;
  }

  @Override
  public final void run() {
    UDIDUtil.loadUdid(context, value, 0);
  }
}
