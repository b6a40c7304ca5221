/*
 * Builds the intents used to install a downloaded package. One is a view intent for the system
 * package installer; the other is aimed at a service and carries the file path so installation can
 * start later, for example from a notification.
 */
package com.brarofen.update.toolkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brarofen.base.utils.FileUtil;

import java.io.File;

public class InstallUtils {

  private static final String FILE_PATH_PREFIX = "file://";

  public static final String INSTALL_ACTION = "com.brarofen.update.toolkit.install";
  public static final String NOTIFICATION_ACTION = "com.brarofen.update.toolkit.notification";
  public static final String INSTALL_FILE_PATH = "FILE_PATH";

  /**
   * Starts the installer only when the file exists. Otherwise it returns false and starts nothing.
   */
  public static boolean nonRootInstall(Context activity, String filePath) {
    if (FileUtil.exists(filePath)) {
      activity.startActivity(InstallUtils.getInstallerIntent(filePath));
      return true;
    }
    return false;
  }
  
  /**
   * Returns a plain Intent addressed to the given service class, with INSTALL_ACTION and the path
   * under INSTALL_FILE_PATH; UpdateUtils wraps it in a PendingIntent.
   */
  public static Intent getInstallerPendingIntent(Context context, Class<?> updateService, String filePath) {
    Intent intent = new Intent(context, updateService);
    intent.setAction(INSTALL_ACTION);
    intent.putExtra(INSTALL_FILE_PATH, filePath);
    return intent;
  }

  public static Intent getInstallerIntent(String filePath) {
    Uri uri = getFilePathUri(filePath);
    Intent installIntent = new Intent(Intent.ACTION_VIEW);
    // NEW_TASK lets a non-Activity Context start the installer, and the read grant lets the
    // installer open the file URI.
    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
    return installIntent;
  }
  
  public static Uri getFilePathUri(String filePath) {
    Uri uri = null;
    if (filePath.startsWith(FILE_PATH_PREFIX)) {
      uri = Uri.parse(filePath);
    } else {
      uri = Uri.fromFile(new File(filePath));
    }
    return uri;
  }
}
