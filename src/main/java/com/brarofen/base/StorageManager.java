package com.brarofen.base;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the root folders of the mounted shared storage volumes.
 */
public final class StorageManager {
  private static final StorageManager INSTANCE = new StorageManager();

  private StorageManager() {}

  public static StorageManager getInstance() {
    return INSTANCE;
  }

  /**
   * @return the root of every mounted shared storage volume, the primary one first; never null
   */
  public List<String> getExternalStorageDirectories() {
    List<String> dirs = new ArrayList<String>();
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      dirs.add(Environment.getExternalStorageDirectory().getAbsolutePath());
    }
    Context context = GlobalConfig.getAppContext();
    if (context != null) {
      // the first entry lies on the primary volume, listed above
      File[] files = ContextCompat.getExternalFilesDirs(context, null);
      String suffix = "/Android/data/" + context.getPackageName();
      for (int i = 1; i < files.length; i++) {
        if (files[i] == null) {
          continue;
        }
        String path = files[i].getAbsolutePath();
        int index = path.indexOf(suffix);
        String root = index > 0 ? path.substring(0, index) : path;
        if (!dirs.contains(root)) {
          dirs.add(root);
        }
      }
    }
    return dirs;
  }
}
