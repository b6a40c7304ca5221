/*
 * Posted to the watchdog worker by the main thread's request, it marks the heartbeat as answered;
 * running on the worker keeps ackStatus on that one thread.
 */
package com.brarofen.logv3.helper;

final class AckResponderTask implements Runnable {
  private PostAckRequestTask requestTask;

  AckResponderTask(PostAckRequestTask requestAckTask) {
    this.requestTask = requestAckTask;
  }
  
  @Override
  public final void run() {
    requestTask.watchDog.ackStatus = ANRWatchDog.ACKStatus.ACK_RESPONDED;
  }
}
