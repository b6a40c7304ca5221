/*
 * Future handed out for pool work: a result task fills result or error, and the latch makes those
 * writes visible to any thread returning from get(). Cancellation is passed to the pool together
 * with the stored task.
 */
package com.brarofen.logv3.helper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Completes exactly once: one result task sets the result, or the error it failed with, and counts
 * the single-count latch down.
 */
final class TaskFuture<T> implements Future<T> {
  private boolean cancelled;
  T result;
  Exception error;
  final CountDownLatch doneLatch;

  /**
   * Set by pool code after construction; cancel passes it to pool.cancel.
   */
  Runnable task;

  private ThreadPool pool;

  private TaskFuture(ThreadPool pool) {
    this.pool = pool;
    doneLatch = new CountDownLatch(1);
  }

  public final boolean cancel(boolean mayInterruptIfRunning) {
    // Records the pool's answer, so isCancelled stays false when the pool could not cancel.
    cancelled = pool.cancel(task, mayInterruptIfRunning);
    return cancelled;
  }

  public final boolean isCancelled() {
    return cancelled;
  }

  public final boolean isDone() {
    return doneLatch.getCount() == 0;
  }

  public final T get() throws InterruptedException, ExecutionException {
    doneLatch.await();
    if (error != null) {
      throw new ExecutionException(error);
    }
    return result;
  }

  public final T get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    // On timeout the task keeps running; for example, get(500, MILLISECONDS) on a 2-second task
    // throws after about half a second.
    if (!doneLatch.await(timeout, unit)) {
      throw new TimeoutException();
    }
    if (error != null) {
      throw new ExecutionException(error);
    }
    return result;
  }
}
