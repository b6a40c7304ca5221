/*
 * Keeps the caller's HTTP transactions and hands their execution to the shared SelectorLoop by
 * posting tasks, while progress comes back as messages through a handler. The public add methods
 * assign an id, record the transaction in a local list and post an add task. findResponse, cancel
 * and stop look transactions up in that list by id; cancel and stop also remove them and post the
 * matching task. The list is not synchronized, so its callers share it without locking.
 */
package com.brarofen.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarofen.net.db.DBOperator;

import java.io.File;
import java.util.LinkedList;

public class AsyncHttpClient {

  public interface Listener {

    void onDataAvailable(long id);

    void onProgress(long id);

    void onComplete(long id);

    void onError(long id);

  }

  final static long INVALID_ID = 0;
  final static int MSG_REQUEST_START = 0x0001;
  final static int MSG_RESOLVED_IP = 0x0002;
  final static int MSG_CONNECTED = 0x0003;
  final static int MSG_DATA_AVAILABLE = 0x0004;
  final static int MSG_DATA_RECEIVE = 0x0005;
  final static int MSG_ERROR = 0x0006;
  final static int MSG_COMPLETE = 0x0007;
  final static int MSG_RETRY = 0x0008;
  /**
   * Starts at INVALID_ID, so the first id handed out is 1.
   */
  private long idGenerator;

  DBOperator dbOperator;
  final LinkedList<HttpTransaction> transactions;
  final Listener listener;
  private final Handler handler;

  private long generateId() {
    idGenerator += 1;
    // After the counter wraps from Long.MAX_VALUE it climbs through the negatives back to 0;
    // skipping 0 keeps INVALID_ID from ever being returned.
    if (idGenerator == INVALID_ID)
      idGenerator += 1;
    return idGenerator;
  }

  public AsyncHttpClient(Context context, Listener listener) {
    this.listener = listener;
    // The handler is bound to the looper of the constructing thread, so messages from sendMessage
    // are handled on that thread.
    handler = new AsyncHttpClientHandler(this, Looper.myLooper());
    transactions = new LinkedList<HttpTransaction>();
    SelectorLoop.getInstance().post(new ClientInitTask(this, context));
  }

  public long add(AsyncHttpRequest request) {
    return add(new RetryingHttpTransaction(this, generateId(), request));
  }

  public long add(AsyncHttpRequest request, File file) {
    return add(new FileTransaction(this, generateId(), request, file));
  }

  private long add(HttpTransaction transaction) {
    // The transaction is listed before the task is posted, so the returned id works with
    // findResponse, cancel and stop at once.
    transactions.add(transaction);
    SelectorLoop.getInstance().post(new AddTransactionTask(transaction));
    return transaction.getId();
  }

  public AsyncHttpResponse findResponse(long id) {
    HttpTransaction transaction = findTransaction(id);
    if (transaction != null) {
      return transaction.getResponse();
    } else {
      return null;
    }
  }

  /**
   * An id that is unknown or already removed is ignored.
   */
  public void cancel(long id) {
    HttpTransaction transaction = findTransaction(id);
    if (transaction != null) {
      transactions.remove(transaction);
      SelectorLoop.getInstance().post(new CancelTransactionTask(transaction));
    }
  }

  public void deleteCache(String url) {
    SelectorLoop.getInstance().post(new DeleteCacheTask(this, url));
  }

  public void deleteFile(String file) {
    SelectorLoop.getInstance().post(new DeleteFileTask(file));
  }

  public void stop(long id) {
    HttpTransaction transaction = findTransaction(id);
    if (transaction != null) {
      transactions.remove(transaction);
      SelectorLoop.getInstance().post(new StopTransactionTask(transaction));
    }
  }

  /**
   * Releases nothing; it only throws while any transaction is still listed.
   */
  public void close() {
    if (!transactions.isEmpty())
      throw new RuntimeException("has task");
  }

  DBOperator getDbOperator() {
    return dbOperator;
  }

  void sendMessage(int msgId, Object... params) {
    // The varargs array becomes Message.obj for the handler.
    handler.sendMessage(Message.obtain(handler, msgId, params));
  }

  void sendMessageDelayed(int msgId, long delay, Object... params) {
    handler.sendMessageDelayed(Message.obtain(handler, msgId, params), delay);
  }

  private HttpTransaction findTransaction(long id) {
    for (HttpTransaction transaction : transactions) {
      if (transaction.getId() == id) {
        return transaction;
      }
    }
    return null;
  }

  /**
   * Matches by reference identity, not by id.
   */
  HttpTransaction findTransaction(Object transactionObject) {
    for (HttpTransaction transaction : transactions) {
      if (transaction == transactionObject) {
        return transaction;
      }
    }
    return null;
  }

}
