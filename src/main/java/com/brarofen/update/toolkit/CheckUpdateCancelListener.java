/*
 * Cancel listener for the checking-update spinner; cancelling it releases the owning UpdateClient,
 * which unbinds the service and clears its dialogs.
 */
package com.brarofen.update.toolkit;

import android.content.DialogInterface;

final class CheckUpdateCancelListener implements DialogInterface.OnCancelListener {
  
  private UpdateClient client;
  
  CheckUpdateCancelListener(UpdateClient client) {
    this.client = client;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    client.release();
  }
}
