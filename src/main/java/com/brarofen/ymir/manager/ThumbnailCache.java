/*
 * Caches thumbnails in memory, keyed by file path, and fills missing ones through
 * ThumbnailLoadTask on the scanner's handler. getThumbnail returns null on a miss and queues the
 * path. The task posts THUMBNAIL_READY, and onEventMainThread stores the bitmap and starts the
 * next queued load. A later getThumbnail call then returns the stored bitmap.
 */
package com.brarofen.ymir.manager;

import android.graphics.Bitmap;

import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.helper.PathBitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Keeps thumbnails in memory and loads missing ones one at a time.
 */
public class ThumbnailCache {
  private static final String TAG = ThumbnailCache.class.getSimpleName();
  /**
   * Package-visible so ThumbnailLoadTask can build disk cache file names from it.
   */
  String cacheDir;
  private Map<String, Bitmap> bitmaps;
  private MmCacheScanner manager;
  /**
   * Paths waiting to load, taken from the front in request order.
   */
  private List<String> pending;

  public ThumbnailCache(MmCacheScanner manager) {
    this.bitmaps = new HashMap();
    this.pending = new ArrayList();
    this.manager = manager;
    // Registration is required for onEventMainThread to receive THUMBNAIL_READY.
    EventBus.getDefault().register(this);
    this.cacheDir = (StorageHelper.getCacheDir() + "/thumbnail/");
    File dir = new File(this.cacheDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }

  public final Bitmap getThumbnail(String path) {
    Bitmap bitmap = null;
    if (path != null) {
      if (this.bitmaps.containsKey(path)) {
        bitmap = this.bitmaps.get(path);
      } else {
        this.pending.add(path);
        // A miss always returns null here; the bitmap becomes available on a later call.
        loadNextThumbnail();
      }
    }
    return bitmap;
  }

  public final void release(String path) {
    if (this.bitmaps.containsKey(path)) {
      Bitmap bitmap = this.bitmaps.get(path);
      if (bitmap != null) {
        // The bitmap is recycled before its map entry is dropped, so any reference still held
        // elsewhere becomes unusable.
        bitmap.recycle();
      }
      this.bitmaps.remove(path);
    }
    if (this.pending.contains(path)) {
      this.pending.remove(path);
    }
  }

  private void loadNextThumbnail() {
    if (!this.pending.isEmpty()) {
      this.manager.getHandler().post(new ThumbnailLoadTask(this, this.pending.remove(0)));
    }
  }

  public void onEventMainThread(EventMessage message) {
    switch (message.type) {
      case THUMBNAIL_READY:
        PathBitmap thumbnail = (PathBitmap) message.data;
        // A null bitmap is stored too. After that, containsKey is true and the path is not queued
        // again, so later calls keep returning null.
        this.bitmaps.put(thumbnail.path, thumbnail.bitmap);
        loadNextThumbnail();
        return;
      default:
        break;
    }
  }
}
