/*
 * Runs a Runnable for a TaskFuture and, if it finishes normally, completes the future with the
 * fixed result given at construction.
 */
package com.brarofen.logv3.helper;

final class RunnableResultTask implements Runnable {
  private Runnable runnable;
  private TaskFuture future;
  private Object result;

  RunnableResultTask(Runnable runnable, TaskFuture future, Object result) {
    this.runnable = runnable;
    this.future = future;
    this.result = result;
  }

  @Override
  public final void run() {
    try {
      runnable.run();
      future.result = result;
    } catch (Exception e) {
      // A thrown Exception takes the place of the result, so get() throws ExecutionException
      // instead.
      future.error = e;
    } finally {
      future.doneLatch.countDown();
    }
  }
}
