/*
 * Passes each buffer handed to onData to the channel supplied at construction, making one write
 * call per buffer.
 */
package com.brarofen.net;

import com.brarofen.net.codec.DataConsumer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

final class ChannelDataConsumer implements DataConsumer {
  private WritableByteChannel channel;

  ChannelDataConsumer(WritableByteChannel channel) {
    this.channel = channel;
  }

  @Override
  public final void onData(ByteBuffer data) throws IOException {
    // A single write may take fewer bytes than remain; the buffer's position shows how many were
    // taken.
    channel.write(data);
  }
}
