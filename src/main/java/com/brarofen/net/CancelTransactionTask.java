package com.brarofen.net;

final class CancelTransactionTask implements Runnable {
  private final HttpTransaction transaction;

  CancelTransactionTask(HttpTransaction transaction) {
    this.transaction = transaction;
  }

  @Override
  public final void run() {
    // Closes the socket and drops what was received, a partial file included.
    transaction.cancel();
  }
}
