/*
 * Creates a LogHttpClient in slot 0 of a shared array and wakes threads waiting on that array's
 * monitor.
 */
package com.brarofen.logv3.helper;

import org.apache.http.client.HttpClient;

final class LogHttpClientInitTask implements Runnable {
  private HttpClient[] clients;

  LogHttpClientInitTask(HttpClient[] clients) {
    this.clients = clients;
  }

  @Override
  public final void run() {
    clients[0] = new LogHttpClient();
    // A waiter should check clients[0] under this lock before waiting, or it misses a notify sent
    // earlier.
    synchronized (clients) {
      clients.notifyAll();
    }
  }
}
