/*
 * Connects service binding to UpdateClient. On connect it stores the service taken from the local
 * binder, registers the client as listener and starts an immediate check; on disconnect it drops
 * the reference.
 */
package com.brarofen.update.toolkit;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brarofen.update.LocalUpdateService.LocalBinder;

final class UpdateServiceConnection implements ServiceConnection {
  
  private UpdateClient client;
  
  UpdateServiceConnection(UpdateClient client) {
    this.client = client;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    // The cast expects a LocalBinder, which holds only when the bound service runs in this
    // process.
    client.updateService = ((LocalBinder) service).getService();
    client.updateService.registerListener(client);
    client.updateService.updateImmediately();
  }
  
  @Override
  public final void onServiceDisconnected(ComponentName name) {
    // Step and the dialogs are left unchanged here; release() resets those.
    client.updateService = null;
  }
}
