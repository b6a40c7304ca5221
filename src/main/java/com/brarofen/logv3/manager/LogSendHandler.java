package com.brarofen.logv3.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LogSendHandler extends Handler
{
  private LogSender sender;

  public LogSendHandler(LogSender paramLogSender, Looper paramLooper)
  {
    super(paramLooper);
    this.sender = paramLogSender;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    // Only message 1001 is acted on, and its obj must be a Long task time.
    case 1001:
    }
    // Ignore send requests older than the last handled one.
    Long localLong = (Long)paramMessage.obj;
    if (this.sender.lastTaskTime.longValue() > localLong.longValue())
      return;
    // The flag reset and the time update share LogSender.LOCK. sendLog runs after the lock is
    // released.
    synchronized (LogSender.LOCK)
    {
      this.sender.waitingToSend = false;
      this.sender.lastTaskTime = localLong;
    }
    this.sender.sendLog();
  }
}
