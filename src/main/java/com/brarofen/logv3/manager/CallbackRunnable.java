/*
 * Adapts an AlarmService callback to Runnable: running it calls the callback's onCompleted.
 */
package com.brarofen.logv3.manager;

import com.brarofen.base.AlarmService;

final class CallbackRunnable implements Runnable {

  private AlarmService.Callback callback;

  CallbackRunnable(AlarmService.Callback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    callback.onCompleted();
  }

}
