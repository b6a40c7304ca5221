package com.brarofen.net.codec;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Takes body bytes; what it does not take stays in the buffer.
 */
public interface DataConsumer {
  void onData(ByteBuffer data) throws IOException;
}
