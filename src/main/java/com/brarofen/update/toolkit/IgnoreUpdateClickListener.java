/*
 * Negative-button handler of the new-version dialog: it closes the dialog, records the offered
 * version as ignored with the current time, and releases the client.
 */
package com.brarofen.update.toolkit;

import android.content.DialogInterface;

final class IgnoreUpdateClickListener implements DialogInterface.OnClickListener {
  
  private UpdateClient client;
  
  IgnoreUpdateClickListener(UpdateClient client) {
    this.client = client;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    UpdateUtils.onUserIgnoreUpdate(client.updateService.getUpdateInfo().getVersion());
    client.release();
  }
}
