/*
 * Listener on the raw socket beneath an AsyncSSLSocket. Until handshakeComplete is set, it feeds
 * incoming reads and write completions into the handshake. After that, it passes reads to the SSL
 * socket and forwards errors, disconnects and finished writes to the user's listener.
 */
package com.brarofen.net;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The Socket Listener for {@link AsyncSSLSocket}, used for wrapping provided
 * {@link AsyncSocket.Listener}.
 *
 */
final class SslSocketListener implements AsyncSocket.Listener {
  private AsyncSSLSocket socket;
  
  SslSocketListener(AsyncSSLSocket socket) {
    this.socket = socket;
  }

  @Override
  public final void onConnected() {
    socket.startHandshake();
  }

  @Override
  public final void onError(HttpException error) {
    socket.listener.onError(error);
  }

  @Override
  public final void onDisconnect() {
    socket.listener.onDisconnect();
  }

  @Override
  public final void onWriteComplete() {
    if (socket.handshakeComplete) {
      // Bytes still left in writeBuffer are written again, so the user listener hears of
      // completion only once the buffer is drained.
      if (socket.writeBuffer.hasRemaining()) {
        socket.write(socket.writeBuffer);
      } else {
        socket.listener.onWriteComplete();
      }
    } else {
      try {
        // Each finished handshake write lets handshake take its next step; IO failures reach the
        // user listener as HTTPS_ERROR.
        socket.handshake();
      } catch (IOException e) {
        socket.listener.onError(new HttpException(HttpException.Type.HTTPS_ERROR, e));
      }
    }
  }

  @Override
  public final void onReadData(ByteBuffer buffer) {
    if (socket.handshakeComplete) {
      socket.onReadData(buffer);
    } else {
      try {
        // Incoming handshake bytes are stored as netInBuffer so that handshake reads them from
        // there.
        socket.netInBuffer = buffer;
        socket.handshake();
      } catch (IOException e) {
        socket.listener.onError(new HttpException(HttpException.Type.HTTPS_ERROR, e));
      }
    }
  }
}
