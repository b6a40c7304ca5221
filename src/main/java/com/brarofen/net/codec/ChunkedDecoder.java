package com.brarofen.net.codec;

import java.io.IOException;
import java.net.ProtocolException;
import java.nio.ByteBuffer;

/**
 * Transfer-Encoding: chunked. Each chunk is a hex size line, the data and CRLF; a size of 0 ends
 * the body after the trailer lines and an empty line.
 */
public class ChunkedDecoder extends Decoder {

  private final StringBuilder line = new StringBuilder();
  /** Bytes of the current chunk still to come; -1 while reading a size line. */
  private long chunkRemaining = -1;
  private boolean inTrailer;

  public ChunkedDecoder(DataConsumer consumer) {
    super(consumer);
  }

  @Override
  public boolean decode(ByteBuffer data) throws IOException {
    while (data.hasRemaining()) {
      if (chunkRemaining > 0) {
        int taken = feed(data, chunkRemaining);
        if (taken == 0)
          return false;
        chunkRemaining -= taken;
        continue;
      }
      line.append((char) (data.get() & 0xff));
      int n = line.length();
      if (n < 2 || line.charAt(n - 2) != '\r' || line.charAt(n - 1) != '\n')
        continue;
      String text = line.substring(0, n - 2);
      line.setLength(0);
      if (inTrailer) {
        if (text.isEmpty())
          return true;
      } else if (chunkRemaining == 0) {
        // the CRLF after a chunk's data
        if (!text.isEmpty())
          throw new ProtocolException("bad chunk end");
        chunkRemaining = -1;
      } else {
        int extension = text.indexOf(';');
        String size = (extension >= 0 ? text.substring(0, extension) : text).trim();
        try {
          chunkRemaining = Long.parseLong(size, 16);
        } catch (NumberFormatException e) {
          throw new ProtocolException("bad chunk size: " + text);
        }
        if (chunkRemaining == 0)
          inTrailer = true;
      }
    }
    return false;
  }
}
