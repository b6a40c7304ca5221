package com.brarofen.net.codec;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Takes the body as it comes off the wire and hands the payload to a {@link DataConsumer}.
 */
public abstract class Decoder {

  protected final DataConsumer consumer;

  protected Decoder(DataConsumer consumer) {
    this.consumer = consumer;
  }

  /**
   * The buffer is in read mode; an empty buffer means the peer closed. Returns true once the body
   * is complete.
   */
  public abstract boolean decode(ByteBuffer data) throws IOException;

  /**
   * Hands at most max bytes of data to the consumer and returns how many it took.
   */
  protected final int feed(ByteBuffer data, long max) throws IOException {
    ByteBuffer part = data.duplicate();
    if (part.remaining() > max)
      part.limit(part.position() + (int) max);
    int start = part.position();
    consumer.onData(part);
    data.position(part.position());
    return part.position() - start;
  }
}
