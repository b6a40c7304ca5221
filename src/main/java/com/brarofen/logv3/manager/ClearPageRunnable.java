/*
 * Runnable that sets the handler's currentPage to null when run.
 */
package com.brarofen.logv3.manager;

final class ClearPageRunnable implements Runnable {

  private LogHandler handler;

  ClearPageRunnable(LogHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void run() {
    handler.currentPage = null;
  }
}
