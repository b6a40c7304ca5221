/*
 * Five-second timeout timer for a transaction. schedule posts it on the main looper, and each
 * firing hands the actual check to the selector thread as a TimeoutCheckTask.
 */
package com.brarofen.net;

import android.os.Handler;
import android.os.Looper;

final class TimeoutTask implements Runnable {
  // package private
  final HttpTransaction transaction;
  Handler handler;

  private TimeoutTask(HttpTransaction transaction) {
    this.transaction = transaction;
  }

  TimeoutTask(HttpTransaction transaction, byte tag) {
    this(transaction);
  }

  public final void schedule() {
    // A non-null handler means a cycle is already running, so repeated calls do nothing.
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(this, 5000);
    }
  }

  public final void run() {
    SelectorLoop.getInstance().post(new TimeoutCheckTask(this));
  }
}
