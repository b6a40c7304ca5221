/*
 * Copies each selected item of one type from the scanner's cache into the export directory, then
 * posts EXPORT_COMPLETE once the loop is exhausted.
 */
package com.brarofen.ymir.manager;

import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;
import com.brarofen.ymir.util.FileUtil;

import java.util.Iterator;

import de.greenrobot.event.EventBus;

/**
 * Copies the selected files of a type to the export directory.
 */
final class ExportFilesTask implements Runnable {
  private MmCacheScanner manager;
  private FileType type;

  ExportFilesTask(MmCacheScanner manager, FileType type) {
    this.manager = manager;
    this.type = type;
  }

  @Override
  public final void run() {
    Iterator<MediaItem> iterator = this.manager.cache.getFiles(this.type).iterator();
    while (true) {
      if (!iterator.hasNext()) {
        EventBus.getDefault().post(new EventMessage(EventBusHelper.Type.EXPORT_COMPLETE));
        return;
      }
      MediaItem item = iterator.next();
      if (item.selected) {
        String path = item.path;
        // The target is the export directory string followed by a date-based name derived from the
        // source path. Unselected items are skipped, and nothing is removed from the cache.
        FileUtil.copyFile(path, StorageHelper.getExportDir() + StorageHelper.getFileDateName(path));
      }
    }
  }
}
