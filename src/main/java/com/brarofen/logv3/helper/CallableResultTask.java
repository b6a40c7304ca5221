/*
 * Runs a Callable for a TaskFuture, stores its value or its Exception, and then opens the future's
 * latch so get() returns.
 */
package com.brarofen.logv3.helper;

import java.util.concurrent.Callable;

final class CallableResultTask implements Runnable {
  private Callable callable;
  private TaskFuture future;

  CallableResultTask(Callable callable, TaskFuture future) {
    this.callable = callable;
    this.future = future;
  }

  @Override
  public final void run() {
    try {
      future.result = callable.call();
    } catch (Exception e) {
      future.error = e;
    } finally {
      // Counting down in finally opens the latch even when an Error escapes; get() then returns
      // null.
      future.doneLatch.countDown();
    }
  }
}
