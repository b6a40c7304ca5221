/*
 * Runs on the main thread; reaching it shows the main looper is processing, so it posts the
 * acknowledgement back to the watchdog worker.
 */
package com.brarofen.logv3.helper;

final class PostAckRequestTask implements Runnable {
  final ANRWatchDog watchDog;

  PostAckRequestTask(ANRWatchDog watchDog) {
    this.watchDog = watchDog;
  }
  
  @Override
  public final void run() {
    watchDog.watchDogHandler.post(new AckResponderTask(this));
  }
}
