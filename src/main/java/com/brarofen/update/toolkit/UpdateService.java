/*
 * LocalUpdateService subclass that reacts to message code 4 when no listener is registered by
 * posting a new-version-ready notification. Tapping that notification starts RemoteUpdateService
 * with the installer path. Every message, including code 4, is then passed to the superclass.
 */
package com.brarofen.update.toolkit;

import android.content.Intent;
import android.os.Message;

import com.brarofen.update.LocalUpdateService;
import com.brarofen.update.RemoteUpdateService;

public class UpdateService extends LocalUpdateService {
  
  @Override
  protected void handleMessageOnUiThread(Message msg) {
    // No listener attached: show the new-version-ready notification instead.
    if (msg.what == 4
        && getListener() == null) {
      Intent intent = InstallUtils.getInstallerPendingIntent(
          getApplicationContext(),
          RemoteUpdateService.class,
          getInstallerPath());
      UpdateUtils.showNewVersionReadyNotification(
          getApplicationContext(), intent, getUpdateInfo(), false);
    }
    // Runs for every message, so the base handling is always kept after the notification step.
    super.handleMessageOnUiThread(msg);
  }
}
