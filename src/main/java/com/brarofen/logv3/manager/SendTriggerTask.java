/*
 * Runnable that asks the LogSender to trigger a send with real_time true.
 */
package com.brarofen.logv3.manager;

final class SendTriggerTask
  implements Runnable
{
  private LogSender sender;

  SendTriggerTask(LogSender sender)
  {
    this.sender = sender;
  }

  public final void run()
  {
    this.sender.triggerSend(true);
  }
}
