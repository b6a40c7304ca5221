package com.brarofen.logv3.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A small pool of PoolWorkerThreads over one queue. Workers start on demand, up to maxThreads, and
 * leave after cacheTimeMs without work. With one thread, tasks run in the order they came.
 */
public class ThreadPool implements Executor {

  volatile boolean isShutdown;
  final long cacheTimeMs;
  final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
  final Collection<PoolWorkerThread> runningThreads = new ArrayList<PoolWorkerThread>();
  private final int maxThreads;
  private final String threadName;

  public ThreadPool(int maxThreads, long cacheTimeMs, String threadName) {
    this.maxThreads = maxThreads;
    this.cacheTimeMs = cacheTimeMs;
    this.threadName = threadName;
  }

  @Override
  public void execute(Runnable task) {
    queue.offer(task);
    synchronized (runningThreads) {
      if (runningThreads.size() < maxThreads) {
        PoolWorkerThread worker = new PoolWorkerThread(this, threadName);
        runningThreads.add(worker);
        worker.start();
      }
    }
  }

  /**
   * Removes a task that has not started; a running one is interrupted only when allowed.
   */
  public boolean cancel(Runnable task, boolean mayInterruptIfRunning) {
    if (queue.remove(task)) {
      return true;
    }
    if (mayInterruptIfRunning) {
      synchronized (runningThreads) {
        for (PoolWorkerThread worker : runningThreads) {
          if (worker.currentTask == task) {
            worker.interrupt();
            return true;
          }
        }
      }
    }
    return false;
  }

}
