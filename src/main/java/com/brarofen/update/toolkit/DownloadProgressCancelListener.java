/*
 * Cancel listener for the download progress dialog; cancelling it releases the client, so later
 * progress events from the service are no longer delivered to it.
 */
package com.brarofen.update.toolkit;

import android.content.DialogInterface;

final class DownloadProgressCancelListener implements DialogInterface.OnCancelListener {
  
  private UpdateClient client;
  
  DownloadProgressCancelListener(UpdateClient client) {
    this.client = client;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    client.release();
  }
}
