/*
 * Copies each selected item of one type from the scanner's cache into the favorite directory for
 * that item's type, then updates the shared selection state and reloads favorites. The loop walks
 * manager.cache.getFiles(type), and only after the last item does it call setSelecting(true),
 * setSelectMode with a completion type, and reloadFavorites. Because of that order, the reload
 * runs after every copy has been attempted.
 */
package com.brarofen.ymir.manager;

import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;
import com.brarofen.ymir.util.FileUtil;

import java.io.File;
import java.util.Iterator;

/**
 * Copies the selected files of a type into the favorite directory of their type.
 */
final class AddFavoriteTask implements java.lang.Runnable {
  private MmCacheScanner manager;
  private FileType type;

  AddFavoriteTask(MmCacheScanner manager, FileType type) {
    this.manager = manager;
    this.type = type;
  }

  @Override
  public final void run() {
    Iterator<MediaItem> iterator = manager.cache.getFiles(type).iterator();
    for (; ; ) {
      if (!iterator.hasNext()) {
        manager.state.setSelecting(true);
        EventBusHelper.Type completeType;
        switch (type) {
          case IMAGE:
            completeType = EventBusHelper.Type.ADD_IMAGE_FAV_COMPLETE;
            break;
          case VIDEO:
            completeType = EventBusHelper.Type.ADD_VIDEO_FAV_COMPLETE;
            break;
          // Types other than IMAGE and VIDEO pass null to setSelectMode.
          default:
            completeType = null;
            break;
        }
        manager.state.setSelectMode(completeType);
        // Runs last, so the reloaded favorites include everything copied above.
        manager.reloadFavorites();
        return;
      }
      MediaItem item = iterator.next();
      if (item.selected) {
        String path = item.path;
        // The directory comes from item.type, not from this task's type, and it is created on
        // demand before the first copy into it.
        String dir = StorageHelper.getFileDir(item.type);
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
          dirFile.mkdirs();
        }
        // The date-based name from getFileDateName(path) is appended directly to the directory
        // string, with no separator added.
        String target = dir + StorageHelper.getFileDateName(path);
        FileUtil.copyFile(item.path, target);
        // Videos carry a preview image next to them, copy it too.
        if (item.type == FileType.VIDEO) {
          FileUtil.copyFile(item.path.replace(".mp4", ".jpg"), target.replace(".mp4", ".jpg"));
        }
      }
    }
  }
}
