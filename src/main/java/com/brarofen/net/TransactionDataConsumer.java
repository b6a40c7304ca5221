/*
 * Writes each decoded buffer into the output of the FileTransaction given at construction, making
 * one write per call.
 */
package com.brarofen.net;

import com.brarofen.net.codec.DataConsumer;

import java.io.IOException;
import java.nio.ByteBuffer;

final class TransactionDataConsumer implements DataConsumer {
  private FileTransaction body;

  TransactionDataConsumer(FileTransaction body) {
    this.body = body;
  }

  @Override
  public final void onData(ByteBuffer data) throws IOException {
    body.output.write(data);
  }
}
