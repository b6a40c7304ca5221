package com.brarofen.net;

import android.content.Context;

import com.brarofen.net.db.DBOperator;

final class ClientInitTask implements Runnable {
  private final AsyncHttpClient client;
  private final Context context;

  ClientInitTask(AsyncHttpClient client, Context context) {
    this.client = client;
    this.context = context;
  }

  @Override
  public final void run() {
    // Opened on the loop thread, the only thread that uses it.
    client.dbOperator = new DBOperator(context);
  }
}
