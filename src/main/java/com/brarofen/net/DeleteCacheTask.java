package com.brarofen.net;

final class DeleteCacheTask implements Runnable {
  private final AsyncHttpClient client;
  private final String url;

  DeleteCacheTask(AsyncHttpClient client, String url) {
    this.client = client;
    this.url = url;
  }

  @Override
  public final void run() {
    // Forgets the partial download of the url, so the next one starts from 0.
    client.getDbOperator().delete(url);
  }
}
