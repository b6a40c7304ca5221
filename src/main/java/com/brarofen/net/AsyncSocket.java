package com.brarofen.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * A non-blocking connection driven by the {@link SelectorLoop} thread; every method is called on
 * that thread and every event comes back on it.
 */
interface AsyncSocket {

  interface Listener {
    void onConnected();

    void onError(HttpException e);

    void onDisconnect();

    /** The whole buffer given to write went out. */
    void onWriteComplete();

    /** The buffer is in write mode; the listener flips it, takes what it can and compacts it. */
    void onReadData(ByteBuffer data);
  }

  void connect(InetSocketAddress address) throws IOException;

  /** May be called before the connection is up; the bytes go out once it is. */
  void write(ByteBuffer data);

  void close();
}
