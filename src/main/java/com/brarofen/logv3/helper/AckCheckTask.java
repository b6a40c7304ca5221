/*
 * Runs on the watchdog worker every 15 seconds and moves the acknowledgement state forward.
 */
package com.brarofen.logv3.helper;

final class AckCheckTask implements Runnable {
  private ANRWatchDog watchDog;

  AckCheckTask(ANRWatchDog watchDog) {
    this.watchDog = watchDog;
  }
  @Override
  public final void run() {
    switch (watchDog.ackStatus) {
      case ACK_RESPONDED:
        watchDog.ackStatus = ANRWatchDog.ACKStatus.ACK_WAITING;
        watchDog.mainHandler.post(watchDog.requestACK);
        break;
      // No answer within 15 seconds is reported once; in the ANR state nothing is re-posted, so
      // checking resumes only when the pending request finally runs on the main thread.
      case ACK_WAITING:
        watchDog.reportANR();
        watchDog.ackStatus = ANRWatchDog.ACKStatus.ANR;
        break;
    }
    // This delay repeats DEFAULT_ANR_TIMEOUT, so change both together.
    watchDog.watchDogHandler.postDelayed(watchDog.checkACK, 15000L);
  }
}
