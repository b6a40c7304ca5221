/*
 * Positive-button handler of the new-version dialog: it closes the dialog, moves the client into
 * the download phase and asks the bound service to download the installer.
 */
package com.brarofen.update.toolkit;

import android.content.DialogInterface;

final class DownloadInstallClickListener implements DialogInterface.OnClickListener {
  
  private UpdateClient client;
  
  DownloadInstallClickListener(UpdateClient client) {
    this.client = client;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // Step must change before the download starts, because the client's download callbacks ignore
    // events unless step is DOWNLOAD_AND_INSTALL.
    client.step = UpdateClient.Step.DOWNLOAD_AND_INSTALL;
    client.updateService.forceDownloadInstaller();
  }
}
