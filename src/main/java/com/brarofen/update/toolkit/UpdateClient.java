/*
 * Drives one interactive update check from a UI context. It shows a spinner, reuses or binds
 * LocalUpdateService, and answers the service's listener callbacks with dialogs and toasts. The
 * step field works as a small state machine: GET_UPDATE_INFO while checking, ASK_INSTALL while the
 * new-version dialog is open, DOWNLOAD_AND_INSTALL after the user accepts, and STOP after release.
 * Each callback acts only when step matches its phase, so late events are dropped. The listener
 * classes in this package read and write step and updateService directly, and release()
 * unregisters, unbinds, dismisses dialogs and drops the context.
 */
package com.brarofen.update.toolkit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ServiceConnection;
import android.widget.Toast;

import com.brarofen.update.LocalUpdateService;
import com.brarofen.update.LocalUpdateService.UpdateListener;
import com.brarofen.update.LocalUpdateService.UpdateParams;
import com.brarofen.update.R;
import com.brarofen.update.protocol.UpdateInfo;

public class UpdateClient implements UpdateListener {
  
  static enum Step {
    STOP, GET_UPDATE_INFO, DOWNLOAD_AND_INSTALL, ASK_INSTALL
  }
  
  private Context context;
  /**
   * Package-private so the dialog listeners can switch phases.
   */
  Step step = Step.STOP;
  /**
   * Set by UpdateServiceConnection once binding completes and cleared by release() or on
   * disconnect.
   */
  LocalUpdateService updateService;
  /**
   * Created on the first checkUpdate and kept until release() clears it.
   */
  private ServiceConnection upgradeConnection;
  private ProgressDialog downloadProgressDialog;
  private ProgressDialog checkUpdateProgressDialog;
  /**
   * Holds the last info from the service. release() does not clear it, so a later checkUpdate can
   * replay it at once.
   */
  private UpdateInfo updateInfo;
  
  public void release() {
    if (updateService != null) {
      // Unregistering before the reference is dropped stops the service from calling back into
      // this client.
      updateService.unregisterListener(this);
      updateService = null;
    }
    // Also a bind still under way. Must run before context is cleared at the end of this method.
    if (upgradeConnection != null && context != null) {
      context.unbindService(upgradeConnection);
    }
    upgradeConnection = null;
    if (downloadProgressDialog != null) {
      downloadProgressDialog.dismiss();
      downloadProgressDialog = null;
    }
    if (checkUpdateProgressDialog != null) {
      checkUpdateProgressDialog.dismiss();
      checkUpdateProgressDialog = null;
    }
    // With step set to STOP, every callback still queued from the service becomes a no-op.
    step = Step.STOP;
    context = null;
  }

  /**
   * Context and step are set before promptCheckingUpdate, because the spinner needs the context. A
   * bound service is reused and asked to update now; otherwise binding starts, and
   * UpdateServiceConnection registers the listener once it connects.
   */
  public void checkUpdate(Context context, UpdateParams updateParams) {
    this.context = context;
    step = Step.GET_UPDATE_INFO;
    promptCheckingUpdate();
    if (updateService != null) {
      updateService.registerListener(this);
      updateService.updateImmediately();
    } else {
      if (upgradeConnection == null) {
        upgradeConnection = new UpdateServiceConnection(this);
      }
      UpdateUtils.bindUpdateService(context, upgradeConnection, updateParams);
      // Binding is asynchronous, so a result cached from an earlier check is shown right away. For
      // example, a second check after a finished one replays the stored info without waiting for
      // the connection.
      if (updateInfo != null) {
        onCheckUpdateSuccess(updateInfo);
      }
    }
  }

  @Override
  public void onCheckUpdateSuccess(UpdateInfo updateInfo) {
    this.updateInfo = updateInfo;
    if (step == Step.GET_UPDATE_INFO) {
      dismissCheckUpdateProgressDialog();
      if (updateInfo != null && updateInfo.isValid() && updateInfo.hasNewVersion()) {
        promptNewVersion(updateInfo);
      } else {
        promptNoUpdate();
        // promptNoUpdate releases only when a context is held; this call also releases when the
        // context is null.
        release();
      }
    }
  }

  @Override
  public void onCheckUpdateFailed() {
    // Failures are reported only during checking; a failure that arrives after the user has moved
    // on is ignored.
    if (step == Step.GET_UPDATE_INFO) {
      dismissCheckUpdateProgressDialog();
      promptCheckUpdateFailed();
      release();
    }
  }

  @Override
  public void onDownloadInstallerProgress(int progress) {
    if (step == Step.DOWNLOAD_AND_INSTALL) {
      dismissCheckUpdateProgressDialog();
      showDownloadProgress(progress);
    }
  }

  @Override
  public void onDownloadInstallerSuccess(UpdateInfo updateInfo, String filePath) {
    if (step == Step.DOWNLOAD_AND_INSTALL) {
      dismissCheckUpdateProgressDialog();
      if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
        downloadProgressDialog.dismiss();
      }
      downloadProgressDialog = null;
      if (context != null) {
        updateService.installNewVersion();
        release();
      }
    }
  }

  @Override
  public void onDownloadInstallerFailed(boolean newVersion) {
    if (step == Step.DOWNLOAD_AND_INSTALL) {
      dismissCheckUpdateProgressDialog();
      promptDownloadInstallerFailed();
    }
  }
  
  /**
   * Does nothing without a context or while a spinner already exists, so repeated checks show a
   * single spinner. Cancelling it releases the client through CheckUpdateCancelListener.
   */
  private void promptCheckingUpdate() {
    if (context != null && checkUpdateProgressDialog == null) {
      checkUpdateProgressDialog = new ProgressDialog(context);
      checkUpdateProgressDialog.setCancelable(true);
      checkUpdateProgressDialog.setMessage(context.getString(R.string.upgrade_checking_update));
      checkUpdateProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      checkUpdateProgressDialog.setProgress(0);
      checkUpdateProgressDialog.setMax(100);
      checkUpdateProgressDialog.setOnCancelListener(new CheckUpdateCancelListener(this));
      checkUpdateProgressDialog.show();
    }
  }
  
  private void dismissCheckUpdateProgressDialog() {
    if (checkUpdateProgressDialog != null) {
      checkUpdateProgressDialog.dismiss();
      checkUpdateProgressDialog = null;
    }
  }
  
  /**
   * Switching to ASK_INSTALL makes check callbacks that arrive while the dialog is open no-ops.
   * The buttons then either enter DOWNLOAD_AND_INSTALL or record an ignore and release.
   */
  private void promptNewVersion(UpdateInfo updateInfo) {
    if (context != null) {
      step = Step.ASK_INSTALL;
      new AlertDialog.Builder(context)
        .setTitle(updateInfo.getUpdateTitle())
        .setMessage(updateInfo.getUpdateLog())
        .setIcon(context.getApplicationInfo().icon)
        .setPositiveButton(R.string.upgrade_force_download_yes, new DownloadInstallClickListener(this))
        .setNegativeButton(R.string.cancel, new IgnoreUpdateClickListener(this))
        .setOnCancelListener(new IgnoreUpdateCancelListener(this))
        .show();
    }
  }
  
  private void promptNoUpdate() {
    if (context != null) {
      Toast.makeText(context, context.getString(R.string.upgrade_already_newest), Toast.LENGTH_LONG).show();
      release();
    }
  }
  
  private void promptCheckUpdateFailed() {
    if (context != null) {
      Toast.makeText(context, context.getString(R.string.upgrade_checkupdate_failed), Toast.LENGTH_LONG).show();
      release();
    }
  }
  
  /**
   * A dialog that is showing only has its progress updated. Otherwise a new horizontal dialog on a
   * 0 to 100 scale is built, so progress is read as a percentage; for example, 42 fills 42 of 100.
   */
  private void showDownloadProgress(int progress) {
    if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
      downloadProgressDialog.setProgress(progress);
    } else if (context != null) {
      downloadProgressDialog = new ProgressDialog(context);
      downloadProgressDialog.setTitle(context.getString(R.string.upgrade_download_new_version));
      downloadProgressDialog.setMessage(context.getString(R.string.upgrade_downloading_new_version));
      downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      downloadProgressDialog.setMax(100);
      downloadProgressDialog.setProgress(progress);
      downloadProgressDialog.setOnCancelListener(new DownloadProgressCancelListener(this));
      downloadProgressDialog.show();
    }
  }
  
  /**
   * The progress dialog is dismissed even without a context; the toast and release need one.
   */
  private void promptDownloadInstallerFailed() {
    if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
      downloadProgressDialog.dismiss();
    }
    downloadProgressDialog = null;
    if (context != null) {
      Toast.makeText(context, context.getString(R.string.upgrade_download_failed), Toast.LENGTH_LONG).show();
      release();
    }
  }
}
