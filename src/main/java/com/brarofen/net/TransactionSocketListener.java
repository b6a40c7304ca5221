/*
 * Routes socket events to an HttpTransaction. Connect, write completion and each read stamp
 * lastActiveTime, and errors and disconnects go to the transaction's error handling.
 */
package com.brarofen.net;

import android.os.SystemClock;

import com.brarofen.net.codec.IdentityDecoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

final class TransactionSocketListener implements AsyncSocket.Listener {
  private HttpTransaction transaction;

  TransactionSocketListener(HttpTransaction transaction) {
    this.transaction = transaction;
  }

  @Override
  public final void onConnected() {
    transaction.lastActiveTime = SystemClock.uptimeMillis();
    transaction.client.sendMessage(AsyncHttpClient.MSG_CONNECTED, transaction);
    // Connecting also starts the transaction's five-second timeout timer.
    transaction.timer.schedule();
  }

  @Override
  public final void onError(HttpException error) {
    transaction.handleError(error);
  }

  @Override
  public final void onDisconnect() {
    if (transaction.decoder != null && transaction.decoder instanceof IdentityDecoder) {
      // IdentityDecoder can consume till end of the stream
      transaction.handleReadData(ByteBuffer.allocate(0));
    } else {
      // With any other decoder, or with none, a disconnect counts as a socket IO error.
      onError(new HttpException(HttpException.Type.SOCKET_IO_ERROR, "socket disconnect"));
    }
  }

  @Override
  public final void onWriteComplete() {
    transaction.lastActiveTime = SystemClock.uptimeMillis();
    transaction.handleWriteComplete();
  }

  @Override
  public final void onReadData(ByteBuffer data) {
    // data arrives in fill mode. It is flipped so the transaction reads the filled bytes, then
    // compacted afterwards so any bytes left unread move to the front ahead of the next read.
    transaction.lastActiveTime = SystemClock.uptimeMillis();
    ((Buffer) data).flip();
    transaction.handleReadData(data);
    data.compact();
  }
}
