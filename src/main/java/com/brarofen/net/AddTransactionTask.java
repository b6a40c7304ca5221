/*
 * Starts a transaction, a first try or a retry copy, when the selector loop runs it.
 */
package com.brarofen.net;

final class AddTransactionTask implements Runnable {
  private final HttpTransaction transaction;

  AddTransactionTask(HttpTransaction transaction) {
    this.transaction = transaction;
  }

  @Override
  public final void run() {
    transaction.start();
  }
}
