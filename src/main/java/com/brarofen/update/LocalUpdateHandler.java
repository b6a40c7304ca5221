/*
 * Handler that forwards every message to LocalUpdateService.handleMessageOnUiThread.
 */
package com.brarofen.update;

import android.os.Handler;
import android.os.Message;

/**
 * 把消息转交给LocalUpdateService处理的Handler
 */
final class LocalUpdateHandler extends Handler {

  private LocalUpdateService service;

  /**
   * No looper is passed, so it binds to the looper of the thread that constructs it.
   */
  private LocalUpdateHandler(LocalUpdateService service) {
    this.service = service;
  }

  /**
   * The byte parameter is ignored.
   */
  LocalUpdateHandler(LocalUpdateService service, byte unused) {
    this(service);
  }

  @Override
  public final void handleMessage(Message msg) {
    service.handleMessageOnUiThread(msg);
  }
}
