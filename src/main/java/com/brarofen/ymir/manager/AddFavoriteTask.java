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

  AddFavoriteTask(MmCacheScanner paramMmCacheScanner, FileType paramFileType) {
    manager = paramMmCacheScanner;
    type = paramFileType;
  }

  @Override
  public final void run() {
    Iterator localIterator = manager.cache.getFiles(type).iterator();
    for (; ; ) {
      if (!localIterator.hasNext()) {
        // After the loop, selecting is set, the completion type is chosen by the task's type, and
        // then favorites are reloaded.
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
        manager.reloadFavorites();
        return;
      }
      MediaItem localMediaItem = (MediaItem) localIterator.next();
      if (localMediaItem.selected) {
        // The target directory follows the item's own type, not the task's type, and is created on
        // first use.
        FileType localFileType = localMediaItem.type;
        String str1 = localMediaItem.path;
        String str2 = StorageHelper.getFileDir(localFileType);
        File localFile = new File(str2);
        if (!localFile.exists()) {
          localFile.mkdirs();
        }
        String str3 = str2 + StorageHelper.getFileDateName(str1);
        FileUtil.copyFile(localMediaItem.path, str3);
        // Videos carry a preview image next to them, copy it too.
        if (localMediaItem.type == FileType.VIDEO) {
          // Both paths swap every ".mp4" for ".jpg", so a/b.mp4 becomes a/b.jpg; a path without
          // ".mp4" stays unchanged.
          FileUtil.copyFile(localMediaItem.path.replace(".mp4", ".jpg"), str3.replace(".mp4", ".jpg"));
        }
      }
    }
  }
}
