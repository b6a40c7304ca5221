package com.brarofen.logv3.manager;

/**
 * Runnable that asks the sender for a send, as a real-time event would.
 */
final class SendTriggerTask
  implements Runnable
{
  private LogSender sender;

  SendTriggerTask(LogSender paramLogSender)
  {
    this.sender = paramLogSender;
  }

  public final void run()
  {
    this.sender.triggerSend(true);
  }
}
