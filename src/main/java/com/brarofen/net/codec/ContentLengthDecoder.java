/*
 * Counts down the declared length, feeding the consumer at most the bytes still owed; a length of
 * 0 reports completion on the first call.
 */
package com.brarofen.net.codec;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The body is exactly Content-Length bytes.
 */
public class ContentLengthDecoder extends Decoder {

  private long remaining;

  public ContentLengthDecoder(DataConsumer consumer, long length) {
    super(consumer);
    remaining = length;
  }

  @Override
  public boolean decode(ByteBuffer data) throws IOException {
    if (remaining > 0)
      remaining -= feed(data, remaining);
    return remaining == 0;
  }
}
