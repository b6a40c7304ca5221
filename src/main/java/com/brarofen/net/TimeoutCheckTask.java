/*
 * Checks the transaction's timeout and re-posts its owner every 5000 ms for as long as the
 * transaction has a socket.
 */
package com.brarofen.net;

final class TimeoutCheckTask implements Runnable {
  private TimeoutTask owner;

  TimeoutCheckTask(TimeoutTask task) {
    owner = task;
  }

  @Override
  public final void run() {
    if (owner.transaction.socket != null) {
      owner.transaction.checkTimeout();
      owner.handler.postDelayed(owner, 5000);
    } else {
      // A null handler lets schedule start a new cycle.
      owner.handler = null;
    }
  }
}
