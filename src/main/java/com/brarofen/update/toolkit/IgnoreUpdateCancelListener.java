/*
 * Cancelling the new-version dialog counts as ignoring the update: the offered version and the
 * current time are recorded, then the client is released.
 */
package com.brarofen.update.toolkit;

import android.content.DialogInterface;

final class IgnoreUpdateCancelListener implements DialogInterface.OnCancelListener {
  
  private UpdateClient client;
  
  IgnoreUpdateCancelListener(UpdateClient client) {
    this.client = client;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    // The version is read through updateService, so this call must come before release(), which
    // sets updateService to null.
    UpdateUtils.onUserIgnoreUpdate(client.updateService.getUpdateInfo().getVersion());
    client.release();
  }
}
