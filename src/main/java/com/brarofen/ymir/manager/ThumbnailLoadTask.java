/*
 * Produces one thumbnail for a path. It reads the disk copy under the cache's cacheDir if one
 * exists; otherwise it builds the thumbnail from the source and saves it as JPEG. Either way it
 * posts THUMBNAIL_READY with a PathBitmap, which ThumbnailCache stores.
 */
package com.brarofen.ymir.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.helper.PathBitmap;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;

/**
 * Loads a thumbnail from the disk cache, or creates it and stores it there.
 */
final class ThumbnailLoadTask implements Runnable {
  private ThumbnailCache cache;
  private String path;

  ThumbnailLoadTask(ThumbnailCache cache, String path) {
    this.cache = cache;
    this.path = path;
  }

  @Override
  public final void run() {
    // The disk file name is the path's hashCode, so two paths with equal hash codes share one
    // cache file.
    String cacheFile = this.cache.cacheDir + this.path.hashCode();
    Bitmap bitmap;
    if ((TextUtils.isEmpty(cacheFile)) || (!new File(cacheFile).exists())) {
      bitmap = BitmapUtil.buildThumbnailFromFile(this.path);
      if (bitmap != null) {
        try {
          FileOutputStream out = new FileOutputStream(cacheFile);
          // Saved at JPEG quality 100; later runs load this file instead of rebuilding.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
          out.close();
        } catch (IOException e) {
          // do nothing.
        }
      }
    } else {
      bitmap = BitmapUtil.loadBitmapFromFile(cacheFile);
    }
    // Posted even when the bitmap is null, so the cache moves on to the next pending path.
    EventBus.getDefault().post(new EventMessage(EventBusHelper.Type.THUMBNAIL_READY, new PathBitmap(this.path, bitmap)));
  }
}
