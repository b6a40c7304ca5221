package com.brarofen.net;

final class StopTransactionTask implements Runnable {
  private final HttpTransaction transaction;

  StopTransactionTask(HttpTransaction transaction) {
    this.transaction = transaction;
  }

  @Override
  public final void run() {
    // Closes the socket; a partial file stays so that a later download of the url goes on from it.
    transaction.stop();
  }
}
