/*
 * Body of the selector thread. Until the thread is interrupted, it runs queued tasks, blocks in
 * select, and then dispatches each ready key to the AsyncRawSocket attached to it. Readability is
 * checked first, then writability, then connect, so each key gets one handler per pass.
 */
package com.brarofen.net;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.util.Set;

final class SelectorLoopRunnable implements Runnable {
  private SelectorLoop owner;
  
  SelectorLoopRunnable(SelectorLoop loop) {
    owner = loop;
  }

  @Override
  public final void run() {
    while (!owner.thread.isInterrupted()) {
      owner.runPendingTasks();
      try {
        owner.selector.select();
      } catch (IOException e) {
        throw new RuntimeException(e.getMessage());
      }
      Set<SelectionKey> selectedKeys = owner.selector.selectedKeys();
      for (SelectionKey key : selectedKeys) {
        AsyncRawSocket socket = (AsyncRawSocket) key.attachment();
        try {
          if (key.isReadable()) {
            socket.doRead();
          } else if (key.isWritable()) {
            socket.doWrite();
          } else if (key.isConnectable()) {
            socket.finishConnect();
          } else {
            throw new RuntimeException("Unknown key state.");
          }
        } catch (CancelledKeyException e) {
          // A key cancelled between select and dispatch is reported to the socket's listener as a
          // socket IO error.
          socket.listener.onError(new HttpException(HttpException.Type.SOCKET_IO_ERROR, e));
        }
      }
      // Without clearing, the same keys would be dispatched again after the next select.
      selectedKeys.clear();
    }
    // A final drain runs tasks posted before the interrupt, and then the selector is closed.
    owner.runPendingTasks();
    try {
      owner.selector.close();
    } catch (IOException e) {}
  }
}
