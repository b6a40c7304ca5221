/*
 * Application singleton that builds the app's shared helpers in attachBaseContext, hands them out
 * through getters, and holds per-file-type "enabled" and "ready" flags. Changing a flag posts an
 * EventMessage on the default EventBus: a select-mode message when an enabled flag flips, and
 * DATA_READY when a ready flag flips and the cache scanner reports its data ready. It also adjusts
 * the update-check parameters from its base class.
 */
package com.brarofen.ymir;

import android.content.Context;

import com.brarofen.base.GlobalConfig;
import com.brarofen.update.LocalUpdateService;
import com.brarofen.update.UpdateApplication;
import com.brarofen.update.toolkit.UpdateService;
import com.brarofen.ymir.config.Config;
import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.manager.MmCacheScanner;
import com.brarofen.ymir.manager.StorageHelper;
import com.brarofen.ymir.manager.TrashScanner;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.prefs.PrefsStore;
import com.brarofen.ymir.service.AppInitializer;

import de.greenrobot.event.EventBus;

public class MmApplication extends UpdateApplication<UpdateService> {

  /**
   * Indexed by FileType.getIndex(), so every index used must be 0 to 2 or the access throws
   * ArrayIndexOutOfBoundsException; typeReady below follows the same rule.
   */
  private boolean[] typeEnabled = new boolean[3];
  private PrefsStore prefs;
  private Config config;
  private MmCacheScanner manager;
  private TrashScanner trashScanner;
  private static MmApplication instance;
  private boolean[] typeReady = new boolean[3];

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Assigned before anything else so getInstance() works from attachBaseContext onward;
    // HomeAdapter.HomeTabs reads resources through it.
    instance = this;
    GlobalConfig.setAppContext(this);
    GlobalConfig.setAppRootDir(StorageHelper.getRootDir());
    AppInitializer.init(this);
    prefs = new PrefsStore(base);
    config = new Config(base);
    trashScanner = new TrashScanner();
    for (int i = 0; i < 3; i++) {
      typeEnabled[i] = false;
      typeReady[i] = false;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  protected LocalUpdateService.UpdateParams generateUpdateParams() {
    // Starts from the base class defaults and overrides only the app name, the OEM flag and the
    // notification icon.
    LocalUpdateService.UpdateParams updateParams = super.generateDefaultUpdateParams();
    updateParams.checkUpdateProtocol.appName = "ymir";
    updateParams.checkUpdateProtocol.isOem = false;
    updateParams.notificationIcon = R.drawable.ic_launcher;
    return updateParams;
  }

  public static MmApplication getInstance() {
    return instance;
  }

  public final Config getConfig() {
    return config;
  }

  public final PrefsStore getPrefs() {
    return prefs;
  }

  public final MmCacheScanner getManager() {
    // The scanner is built on first request rather than in attachBaseContext, unlike the other
    // helpers.
    if (manager == null) {
      manager = new MmCacheScanner();
    }
    return manager;
  }

  public final TrashScanner getTrashScanner() {
    return trashScanner;
  }

  public final boolean isTypeEnabled(FileType fileType) {
    return typeEnabled[fileType.getIndex()];
  }

  public final void setTypeEnabled(FileType fileType, boolean enabled) {
    // Posts only on a real change, so setting the same value twice sends one event, not two.
    if (typeEnabled[fileType.getIndex()] != enabled) {
      typeEnabled[fileType.getIndex()] = enabled;
      EventBus.getDefault().post(new EventMessage(StorageHelper.toSelectMode(fileType)));
    }
  }

  public final boolean isTypeReady(FileType mediaType) {
    // The argument is first mapped through StorageHelper.fromFavType, while setTypeReady indexes
    // with its argument directly.
    FileType fileType = StorageHelper.fromFavType(mediaType);
    return typeReady[fileType.getIndex()];
  }

  public final void setTypeReady(FileType fileType, boolean ready) {
    // Clears the enabled flag first, which can post its own select-mode event before any
    // DATA_READY event.
    setTypeEnabled(fileType, false);
    if (typeReady[fileType.getIndex()] != ready) {
      typeReady[fileType.getIndex()] = ready;
      // getManager() creates the scanner if needed; DATA_READY goes out only when it reports
      // isDataReady().
      if (MmApplication.getInstance().getManager().isDataReady()) EventBus.getDefault().post(new EventMessage(EventBusHelper.Type.DATA_READY));
    }
  }
}
