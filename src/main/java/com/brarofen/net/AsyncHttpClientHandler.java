/*
 * Turns transaction events sent as messages into tracker updates and listener callbacks on the
 * client's looper. It also keeps client.transactions current: errors and completions remove the
 * entry, and a retry swaps in a copy and starts it on the selector loop.
 */
package com.brarofen.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the client's looper: msg.obj is {transaction, args...}. Messages of a transaction that
 * is no longer listed (cancelled, stopped, finished or replaced by its retry) are dropped.
 */
final class AsyncHttpClientHandler extends Handler {
  private final AsyncHttpClient client;

  AsyncHttpClientHandler(AsyncHttpClient client, Looper looper) {
    super(looper);
    this.client = client;
  }

  @Override
  public void handleMessage(Message msg) {
    Object[] params = (Object[]) msg.obj;
    HttpTransaction transaction = client.findTransaction(params[0]);
    if (transaction == null)
      return;
    AsyncHttpResponse response = transaction.getResponse();
    long id = transaction.getId();
    switch (msg.what) {
      case AsyncHttpClient.MSG_REQUEST_START:
        response.tracker.startTrack((String) params[1]);
        break;
      case AsyncHttpClient.MSG_RESOLVED_IP:
        response.tracker.recordIp((String) params[1]);
        break;
      case AsyncHttpClient.MSG_CONNECTED:
        response.tracker.recordConnectDuration();
        break;
      case AsyncHttpClient.MSG_DATA_AVAILABLE:
      case AsyncHttpClient.MSG_DATA_RECEIVE:
        // params[1] is the bytes received and params[2] is the total size as Longs; the total is
        // -1 when the length is unknown.
        response.setReceived((Long) params[1]);
        response.setTotalSize((Long) params[2]);
        if (msg.what == AsyncHttpClient.MSG_DATA_AVAILABLE) {
          client.listener.onDataAvailable(id);
        } else {
          client.listener.onProgress(id);
        }
        break;
      case AsyncHttpClient.MSG_ERROR:
        client.listener.onError(id);
        // As with MSG_COMPLETE, the entry is removed only after the callback.
        client.transactions.remove(transaction);
        break;
      case AsyncHttpClient.MSG_COMPLETE:
        response.tracker.recordBodyDuration();
        // Removed after the callback, so findResponse(id) still works inside it.
        client.listener.onComplete(id);
        client.transactions.remove(transaction);
        break;
      case AsyncHttpClient.MSG_RETRY:
        HttpTransaction copy = transaction.copyForRetry();
        // The copy takes the old transaction's slot, so the list keeps its order. It starts on the
        // selector loop thread, not on this looper.
        client.transactions.set(client.transactions.indexOf(transaction), copy);
        SelectorLoop.getInstance().post(new AddTransactionTask(copy));
        break;
      default:
        break;
    }
  }
}
