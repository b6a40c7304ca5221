/*
 * Static helpers for the update flow. They decide whether to prompt or notify from the priority
 * and the last ignored version and time kept in Config, post the ready notification, start or bind
 * the configured update service with JSON-encoded parameters, and save or load the last update
 * result as JSON. setUpdateServiceType must be called before bindUpdateService or
 * startUpdateService, because both build their intent from updateServiceType. Showing a
 * notification is recorded as an ignore, which restarts the quiet period for that version.
 */
package com.brarofen.update.toolkit;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.brarofen.update.Config;
import com.brarofen.update.LocalUpdateService;
import com.brarofen.update.LocalUpdateService.UpdateParams;
import com.brarofen.update.protocol.UpdateInfo;
import com.brarofen.update.protocol.UpdateInfo.SelfUpdatePriority;

import java.io.File;

public class UpdateUtils {
  
  /**
   * Supplied by setUpdateServiceType; bindUpdateService and startUpdateService use it as the
   * intent's target class.
   */
  protected static Class<? extends LocalUpdateService> updateServiceType;
  
  private static final String PARAM_VERSION = "version";
  private static final int UPDATE_NOTIFICATION_ID = 100;
  private static final long NOTIFY_SELF_UPGRADE_INTERVAL = 3 * DateUtils.DAY_IN_MILLIS; // 3 days
  private static final long PROMPT_SELF_UPGRADE_INTERVAL = 3 * DateUtils.DAY_IN_MILLIS; // 3 days
  
  /**
   * A value of -1 means no icon was set, so notifications fall back to the application's own icon.
   */
  private static int applicationIcon = -1;
  
  public static void setUpdateServiceType(Class<? extends LocalUpdateService> serviceType) {
    updateServiceType = serviceType;
  }
  
  /**
   * Prompts when the priority is at least NORMAL in the enum's declared order and either three
   * days have passed since the last ignore or the version differs from the ignored one. For
   * example, version 2.1 ignored one day ago is suppressed, while 2.2 is prompted at once.
   */
  public static boolean shouldPromptUpdate(SelfUpdatePriority priority, String newVersion) {
    return priority.compareTo(SelfUpdatePriority.NORMAL) >= 0
        && (System.currentTimeMillis() - Config.getLastIgnoreUpdateTime() >= PROMPT_SELF_UPGRADE_INTERVAL 
          || !Config.getLastIgnoreUpdateVersion().equals(newVersion));
  }
  
  /**
   * Uses the same rule with its own interval. The force flag skips only the priority test, not the
   * ignore window.
   */
  public static boolean shouldNotifyUpdate(SelfUpdatePriority priority, String newVersion, boolean force) {
    return (force || priority.compareTo(SelfUpdatePriority.NORMAL) >= 0)
        && (System.currentTimeMillis() - Config.getLastIgnoreUpdateTime() >= NOTIFY_SELF_UPGRADE_INTERVAL
          || !Config.getLastIgnoreUpdateVersion().equals(newVersion));
  }
  
  public static void onUserIgnoreUpdate(String newVersion) {
    Config.setLastIgnoreUpdateTime(System.currentTimeMillis());
    Config.setLastIgnoreSelfUpgradeVersion(newVersion);
  }
  
  /**
   * Displaying a notification reuses the ignore record, so it also restarts the interval for that
   * version.
   */
  public static void onNewVersionNotificationShowed(String newVersion) {
    onUserIgnoreUpdate(newVersion);
  }
  
  public static void setNotificationIcon(int icon) {
    applicationIcon = icon;
  }
  
  /**
   * deleteIntent is passed to shouldNotifyUpdate as its force flag.
   */
  public static void showNewVersionReadyNotification(Context context, Intent intent,
      UpdateInfo updateInfo, boolean deleteIntent) {
    if (shouldNotifyUpdate(updateInfo.getPriority(), updateInfo.getVersion(), deleteIntent)) {
      // The version is recorded only after notify succeeds. A RuntimeException anywhere in this
      // block skips that step and is swallowed.
      try {
        // With request code 0 and no flags, an existing PendingIntent that matches this intent is
        // reused with its old extras, because intent matching ignores extras.
        PendingIntent pIntent = PendingIntent.getService(context, 0, intent, 0);
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context)
          .setContentTitle(updateInfo.getUpdateTitle())
          .setContentText(updateInfo.getUpdateSubTitle())
          .setSmallIcon(applicationIcon == -1 ? context.getApplicationInfo().icon : applicationIcon)
          .setAutoCancel(true)
          .setContentIntent(pIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id means each new update notification replaces the previous one.
        manager.notify(UPDATE_NOTIFICATION_ID, notiBuilder.build());
        onNewVersionNotificationShowed(updateInfo.getVersion());
      } catch (RuntimeException e) {  }
    }
  }
  
  /**
   * Skips the priority and interval checks and has no try block, so exceptions reach the caller.
   */
  public static void forceShowNewVersionReadyNotification(Context context,
      Intent intent, UpdateInfo updateInfo) {
    PendingIntent pIntent = PendingIntent.getService(context, 0, intent, 0);
    NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context)
      .setContentTitle(updateInfo.getUpdateTitle())
      .setContentText(updateInfo.getUpdateSubTitle())
      .setSmallIcon(applicationIcon == -1 ? context.getApplicationInfo().icon : applicationIcon)
      .setAutoCancel(true)
      .setContentIntent(pIntent);
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    manager.notify(UPDATE_NOTIFICATION_ID, notiBuilder.build());
    onNewVersionNotificationShowed(updateInfo.getVersion());
  }
  
  /**
   * Encodes the parameters as JSON under UPDATE_PARAMS. A serialization error returns false
   * without binding; otherwise the result of bindService is returned.
   */
  public static boolean bindUpdateService(Context context,
      ServiceConnection upgradeConnection, UpdateParams updateParams) {
    Intent intent = new Intent(context, updateServiceType);
    Gson gson = new Gson();
    try {
      String updateParamsJson = gson.toJson(updateParams);
      intent.putExtra("UPDATE_PARAMS", updateParamsJson);
    } catch (Exception e) {
      return false;
    }
    return context.bindService(intent, upgradeConnection, Context.BIND_AUTO_CREATE);
  }
  
  /**
   * Uses the same encoding as bindUpdateService. It returns null on a serialization error and
   * otherwise returns what startService returns.
   */
  public static ComponentName startUpdateService(Context context, UpdateParams updateParams) {
    Intent intent = new Intent(context, updateServiceType);
    Gson gson = new Gson();
    try {
      String updateParamsJson = gson.toJson(updateParams);
      intent.putExtra("UPDATE_PARAMS", updateParamsJson);
    } catch (Exception e) {
      return null;
    }
    return context.startService(intent);
  }
  
  /**
   * Deserializes whatever JSON Config holds, with no checks; getAvailableLastSelfUpdateResult adds
   * the validity checks.
   */
  public static SelfUpdateResult getLastSelfUpdateResult() {
    String json = Config.getLastSelfUpdateResult();
    Gson gson = new Gson();
    return gson.fromJson(json, new SelfUpdateResultTypeToken().getType());
  }
  
  /**
   * Returns the stored result only when every part is usable: info and path present, info valid
   * and newer, and the installer file still on disk. In any other case it returns null.
   */
  public static SelfUpdateResult getAvailableLastSelfUpdateResult() {
    SelfUpdateResult lastSelfUpdateResult = getLastSelfUpdateResult();
    if (lastSelfUpdateResult == null
        || lastSelfUpdateResult.updateInfo == null
        || lastSelfUpdateResult.installerPath == null
        || !lastSelfUpdateResult.updateInfo.isValid()
        || !lastSelfUpdateResult.updateInfo.hasNewVersion()
        || !new File(lastSelfUpdateResult.installerPath).exists()) {
      return null;
    }
    return lastSelfUpdateResult;
  }
  
  /**
   * A null result writes an empty string in place of JSON.
   */
  public static void saveLastSelfUpdateResult(SelfUpdateResult result) {
    String json = "";
    if (result != null) {
      Gson gson = new Gson();
      json = gson.toJson(result, new SelfUpdateResultTypeTokenCopy().getType());
    }
    Config.setLastSelfUpdateResult(json);
  }

}
