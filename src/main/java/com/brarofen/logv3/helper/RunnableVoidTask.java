/*
 * Runs a Runnable for a TaskFuture whose get() then returns null on success, or throws
 * ExecutionException wrapping the Exception that was thrown.
 */
package com.brarofen.logv3.helper;

final class RunnableVoidTask implements Runnable {
  private Runnable runnable;
  private TaskFuture future;

  RunnableVoidTask(Runnable runnable, TaskFuture future) {
    this.runnable = runnable;
    this.future = future;
  }

  @Override
  public final void run() {
    try {
      runnable.run();
      future.result = null;
    } catch (Exception e) {
      future.error = e;
    } finally {
      // Counting down in finally keeps get() from blocking forever when the runnable fails.
      future.doneLatch.countDown();
    }
  }
}
