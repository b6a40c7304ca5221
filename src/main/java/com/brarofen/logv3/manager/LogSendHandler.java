/*
 * Handler that runs LogSender.sendLog on its looper for MSG_SEND messages carrying a Long task
 * time; any other message code is ignored.
 */
package com.brarofen.logv3.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LogSendHandler extends Handler
{
  private LogSender sender;

  public LogSendHandler(LogSender sender, Looper looper)
  {
    super(looper);
    this.sender = sender;
  }

  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      return;
    case LogSender.MSG_SEND:
    }
    // Ignore send requests older than the last handled one.
    Long taskTime = (Long)msg.obj;
    // Equal times still pass, so with lastTaskTime 100 a message stamped 90 is dropped while one
    // stamped 100 sends.
    if (this.sender.lastTaskTime.longValue() > taskTime.longValue())
      return;
    synchronized (LogSender.LOCK)
    {
      this.sender.waitingToSend = false;
      this.sender.lastTaskTime = taskTime;
    }
    this.sender.sendLog();
  }
}
