/*
 * Watches the main thread with a heartbeat run from a low-priority background HandlerThread. A
 * request posted to the main looper answers by posting an acknowledgement back to the worker. A
 * check on the worker every 15 seconds either starts the next round or reports the main thread's
 * stack as an ANR.
 */
package com.brarofen.logv3.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ANRWatchDog {
  private static final int DEFAULT_ANR_TIMEOUT = 15000;

  enum ACKStatus {
    ACK_WAITING, ACK_RESPONDED, ANR;
  }

  /**
   * After construction, only tasks running on the worker thread read or write this state.
   */
  ACKStatus ackStatus = ACKStatus.ACK_WAITING;
  Handler watchDogHandler;
  Handler mainHandler = new Handler(Looper.getMainLooper());

  Runnable requestACK = new PostAckRequestTask(this);
  Runnable checkACK = new AckCheckTask(this);

  public ANRWatchDog() {
    HandlerThread workerThread = new HandlerThread("ANRWatchDog");
    workerThread.setPriority(Thread.MIN_PRIORITY);
    workerThread.start();
    watchDogHandler = new Handler(workerThread.getLooper());
    mainHandler.post(requestACK);
    watchDogHandler.postDelayed(checkACK, DEFAULT_ANR_TIMEOUT);
  }

  /**
   * Copies the main thread's current stack into a Throwable so the report shows where the main
   * thread is stuck.
   */
  final void reportANR() {
    StackTraceElement[] mainThreadStackTrace =
        Looper.getMainLooper().getThread().getStackTrace();
    Throwable throwable = new Throwable("Application Not Responding");
    throwable.setStackTrace(mainThreadStackTrace);
    CrashHandler.reportANRDetail(throwable);
  }

}
