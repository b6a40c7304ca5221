/*
 * Deletes from disk each selected item of one type and rebuilds that type's list in the scanner's
 * cache from the unselected items. Iteration sorts items into deleted or kept. At the end, the
 * kept list replaces the type's files, models are rebuilt, scan state is notified and
 * DELETE_COMPLETE is posted, in that order.
 */
package com.brarofen.ymir.manager;

import android.text.TextUtils;

import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import de.greenrobot.event.EventBus;

/**
 * Deletes the selected files of a type and keeps the other items in the cache.
 */
final class DeleteFilesTask implements Runnable {
  private MmCacheScanner manager;
  private FileType type;

  DeleteFilesTask(MmCacheScanner manager, FileType type) {
    this.manager = manager;
    this.type = type;
  }

  @Override
  public final void run() {
    ArrayList<MediaItem> kept = new ArrayList<MediaItem>();
    Iterator<MediaItem> iterator = this.manager.cache.getFiles(this.type).iterator();
    while (true) {
      MediaItem item;
      if (!iterator.hasNext()) {
        // setFiles must come before buildModels so the models are built from the kept list.
        this.manager.cache.setFiles(this.type, kept);
        this.manager.cache.buildModels();
        this.manager.notifyScanState();
        EventBus.getDefault().post(new EventMessage(EventBusHelper.Type.DELETE_COMPLETE));
        return;
      }
      item = iterator.next();
      if (item.selected) {
        String path = item.path;
        // Empty paths and paths that are not regular files are not deleted, but the item is still
        // left out of kept and so drops from the cache.
        if (!TextUtils.isEmpty(path)) {
          File file = new File(path);
          if ((file.exists()) && (file.isFile())) {
            file.delete();
          }
        }
      } else {
        kept.add(item);
      }
    }
  }
}
