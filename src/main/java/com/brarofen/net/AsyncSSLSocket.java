package com.brarofen.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;

/**
 * TLS over an {@link AsyncRawSocket}. The raw socket's events go through {@link SslSocketListener},
 * which drives the handshake and then hands plain data to this socket's listener.
 */
final class AsyncSSLSocket implements AsyncSocket {
  final AsyncSocket.Listener listener;
  boolean handshakeComplete;
  /** Application bytes still to wrap and send. */
  ByteBuffer writeBuffer = ByteBuffer.allocate(0);
  /** Bytes from the network not unwrapped yet (the raw socket's read buffer, in write mode). */
  ByteBuffer netInBuffer;
  private final AsyncRawSocket raw;
  private final SSLEngine engine;
  private final ByteBuffer netOutBuffer;
  private final ByteBuffer appInBuffer;

  AsyncSSLSocket(String host, int port, AsyncSocket.Listener listener) throws IOException {
    this.listener = listener;
    try {
      engine = SSLContext.getDefault().createSSLEngine(host, port);
    } catch (NoSuchAlgorithmException e) {
      throw new IOException(e);
    }
    engine.setUseClientMode(true);
    TimingTracker.setPeerHost(engine, host, port);
    netOutBuffer = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
    appInBuffer = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
    raw = new AsyncRawSocket(new SslSocketListener(this));
  }

  @Override
  public void connect(InetSocketAddress address) throws IOException {
    raw.connect(address);
  }

  final void startHandshake() {
    try {
      engine.beginHandshake();
      handshake();
    } catch (IOException e) {
      listener.onError(new HttpException(HttpException.Type.HTTPS_ERROR, e));
    }
  }

  /**
   * Goes as far as it can; it is called again when a handshake write completes or bytes arrive.
   */
  final void handshake() throws IOException {
    while (true) {
      switch (engine.getHandshakeStatus()) {
        case NEED_TASK:
          Runnable task;
          while ((task = engine.getDelegatedTask()) != null)
            task.run();
          break;
        case NEED_WRAP:
          wrapAndSend(ByteBuffer.allocate(0));
          return;
        case NEED_UNWRAP:
          if (netInBuffer == null)
            return;
          netInBuffer.flip();
          SSLEngineResult result = engine.unwrap(netInBuffer, appInBuffer);
          netInBuffer.compact();
          if (result.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW)
            return;
          if (result.getStatus() == SSLEngineResult.Status.CLOSED)
            throw new SSLException("closed during handshake");
          break;
        default:
          handshakeComplete = true;
          listener.onConnected();
          if (writeBuffer.hasRemaining())
            write(writeBuffer);
          return;
      }
    }
  }

  @Override
  public void write(ByteBuffer data) {
    writeBuffer = data;
    if (!handshakeComplete)
      return;
    try {
      wrapAndSend(data);
    } catch (SSLException e) {
      listener.onError(new HttpException(HttpException.Type.HTTPS_ERROR, e));
    }
  }

  /**
   * Plain data goes to the listener as it is unwrapped.
   */
  final void onReadData(ByteBuffer buffer) {
    try {
      buffer.flip();
      while (buffer.hasRemaining()) {
        SSLEngineResult result = engine.unwrap(buffer, appInBuffer);
        if (appInBuffer.position() > 0)
          listener.onReadData(appInBuffer);
        // e.g. a session ticket after the handshake
        Runnable task;
        while ((task = engine.getDelegatedTask()) != null)
          task.run();
        SSLEngineResult.Status status = result.getStatus();
        // Stops when more bytes are needed, or nothing moved (then appInBuffer was not drained).
        if (status == SSLEngineResult.Status.BUFFER_UNDERFLOW
            || status == SSLEngineResult.Status.CLOSED || appInBuffer.position() > 0
            || status == SSLEngineResult.Status.OK && result.bytesConsumed() == 0
                && result.bytesProduced() == 0)
          break;
      }
      buffer.compact();
    } catch (SSLException e) {
      buffer.clear();
      listener.onError(new HttpException(HttpException.Type.HTTPS_ERROR, e));
    }
  }

  @Override
  public void close() {
    engine.closeOutbound();
    raw.close();
  }

  private void wrapAndSend(ByteBuffer data) throws SSLException {
    netOutBuffer.clear();
    engine.wrap(data, netOutBuffer);
    netOutBuffer.flip();
    raw.write(netOutBuffer);
  }
}
