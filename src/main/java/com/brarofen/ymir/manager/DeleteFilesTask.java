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

  DeleteFilesTask(MmCacheScanner paramMmCacheScanner, FileType paramFileType) {
    this.manager = paramMmCacheScanner;
    this.type = paramFileType;
  }

  @Override
  public final void run() {
    // Unselected items are gathered here and replace the type's list after the loop, so selected
    // items drop out of the cache.
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.manager.cache.getFiles(this.type).iterator();
    while (true) {
      MediaItem localMediaItem;
      if (!localIterator.hasNext()) {
        // The list is replaced and models rebuilt before DELETE_COMPLETE is built, so anything
        // reacting to it sees the new list.
        this.manager.cache.setFiles(this.type, localArrayList);
        this.manager.cache.buildModels();
        this.manager.notifyScanState();
        EventBus.getDefault().post(new EventMessage(EventBusHelper.Type.DELETE_COMPLETE));
        return;
      }
      localMediaItem = (MediaItem) localIterator.next();
      if (localMediaItem.selected) {
        String str = localMediaItem.path;
        // A selected item leaves the list even when its path is empty or not a regular file.
        if (!TextUtils.isEmpty(str)) {
          File localFile = new File(str);
          if ((localFile.exists()) && (localFile.isFile())) {
            localFile.delete();
          }
        }
      } else {
        localArrayList.add(localMediaItem);
      }
    }
  }
}
