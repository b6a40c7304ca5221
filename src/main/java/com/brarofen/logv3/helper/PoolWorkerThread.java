/*
 * Worker loop for ThreadPool: each thread takes tasks from the shared queue until the pool shuts
 * down or the queue stays empty, then removes itself from runningThreads.
 */
package com.brarofen.logv3.helper;

import java.util.concurrent.TimeUnit;

final class PoolWorkerThread extends Thread {

  Runnable currentTask;
  private ThreadPool pool;

  PoolWorkerThread(ThreadPool pool) {
    this.pool = pool;
  }

  PoolWorkerThread(ThreadPool pool, String name) {
    super(name);
    this.pool = pool;
  }

  @Override
  public final void run() {
    while (!pool.isShutdown) {
      try {
        // Clears any leftover interrupt so it does not abort the next wait on the queue.
        Thread.interrupted();

        // With cacheTimeMs of, for example, 60000, an idle thread waits up to 60 seconds for work;
        // with 0 or less it leaves as soon as the queue is empty.
        if (pool.cacheTimeMs > 0) {
          currentTask = pool.queue.poll(pool.cacheTimeMs, TimeUnit.MILLISECONDS);
        } else {
          currentTask = pool.queue.poll();
        }

        if (currentTask != null) {
          currentTask.run();
          currentTask = null;
        } else {
          break;
        }
      } catch (InterruptedException e) {
        // Re-check the shutdown flag and poll again.
      }
    }

    synchronized (pool.runningThreads) {
      pool.runningThreads.remove(this);

      // The last thread to leave wakes any thread waiting on runningThreads.
      if (pool.runningThreads.isEmpty()) {
        pool.runningThreads.notifyAll();
      }
    }
  }
}
