/*
 * A non-blocking TCP connection registered with the selector loop. connect waits for OP_CONNECT.
 * finishConnect then switches the key to OP_READ, adding OP_WRITE while a buffer is pending. The
 * loop calls doWrite and doRead when ready, and each reports to the listener. Only one pending
 * buffer is held, so a later write replaces it. Each IOException closes the socket and reaches the
 * listener as SOCKET_IO_ERROR.
 */
package com.brarofen.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

/**
 * A plain TCP connection; its selection key carries it as the attachment, which
 * {@link SelectorLoopRunnable} dispatches to.
 */
final class AsyncRawSocket implements AsyncSocket {
  AsyncSocket.Listener listener;
  private SocketChannel channel;
  private SelectionKey key;
  private boolean connected;
  private ByteBuffer pending;
  /**
   * Reused for every read and left in write mode; bytes the listener does not take stay at its
   * front for the next read.
   */
  private final ByteBuffer readBuffer = ByteBuffer.allocate(32 * 1024);

  AsyncRawSocket(AsyncSocket.Listener listener) {
    this.listener = listener;
  }

  @Override
  public void connect(InetSocketAddress address) throws IOException {
    channel = SocketChannel.open();
    channel.configureBlocking(false);
    key = channel.register(SelectorLoop.getInstance().getSelector(), SelectionKey.OP_CONNECT, this);
    // A loopback connect may finish at once; OP_CONNECT is not reported then.
    if (channel.connect(address))
      finishConnect();
  }

  final void finishConnect() {
    try {
      channel.finishConnect();
    } catch (IOException e) {
      fail(e);
      return;
    }
    connected = true;
    updateInterest();
    listener.onConnected();
  }

  @Override
  public void write(ByteBuffer data) {
    // Before the connection is up the buffer is only stored; finishConnect adds OP_WRITE for it.
    pending = data;
    if (connected)
      updateInterest();
  }

  final void doWrite() {
    try {
      // A non-blocking write may send only part of the buffer; the rest goes out on the next
      // OP_WRITE.
      channel.write(pending);
    } catch (IOException e) {
      fail(e);
      return;
    }
    // OP_WRITE is dropped only once the buffer is empty; otherwise the selector keeps reporting
    // the channel writable.
    if (!pending.hasRemaining()) {
      pending = null;
      updateInterest();
      listener.onWriteComplete();
    }
  }

  final void doRead() {
    int count;
    try {
      count = channel.read(readBuffer);
    } catch (IOException e) {
      fail(e);
      return;
    }
    // -1 means the peer closed its side; a read of 0 bytes gives no callback.
    if (count < 0) {
      close();
      listener.onDisconnect();
    } else if (count > 0) {
      listener.onReadData(readBuffer);
    }
  }

  @Override
  public void close() {
    if (key != null)
      key.cancel();
    try {
      if (channel != null)
        channel.close();
    } catch (IOException e) {
      // closed anyway
    }
  }

  private void updateInterest() {
    // A key cancelled by close is no longer valid, and interestOps would throw on it.
    if (key.isValid())
      key.interestOps(pending != null ? SelectionKey.OP_READ | SelectionKey.OP_WRITE
          : SelectionKey.OP_READ);
  }

  private void fail(IOException e) {
    close();
    listener.onError(new HttpException(HttpException.Type.SOCKET_IO_ERROR, e));
  }
}
