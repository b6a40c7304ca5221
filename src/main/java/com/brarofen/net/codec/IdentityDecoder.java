package com.brarofen.net.codec;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The body runs until the peer closes the connection.
 */
public class IdentityDecoder extends Decoder {

  public IdentityDecoder(DataConsumer consumer) {
    super(consumer);
  }

  @Override
  public boolean decode(ByteBuffer data) throws IOException {
    if (!data.hasRemaining())
      return true;
    consumer.onData(data);
    return false;
  }
}
