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
  String cacheDir;
  private Map<String, Bitmap> bitmaps;
  private MmCacheScanner manager;
  private List<String> pending;

  public ThumbnailCache(MmCacheScanner paramMmCacheScanner) {
    this.bitmaps = new HashMap();
    this.pending = new ArrayList();
    this.manager = paramMmCacheScanner;
    EventBus.getDefault().register(this);
    // Thumbnail files live in "/thumbnail/" under the cache dir, which is created here if it is
    // missing.
    this.cacheDir = (StorageHelper.getCacheDir() + "/thumbnail/");
    File localFile = new File(this.cacheDir);
    if (!localFile.exists()) {
      localFile.mkdirs();
    }
  }

  /**
   * A miss or a null path returns null. A miss queues the path, and the bitmap arrives later
   * through THUMBNAIL_READY; asking again before that queues it twice.
   */
  public final Bitmap getThumbnail(String paramString) {
    Bitmap localBitmap = null;
    if (paramString != null) {
      if (this.bitmaps.containsKey(paramString)) {
        localBitmap = (Bitmap) this.bitmaps.get(paramString);
      } else {
        this.pending.add(paramString);
        loadNextThumbnail();
      }
    }
    return localBitmap;
  }

  /**
   * The bitmap is recycled before removal, so callers must not keep using one obtained for this
   * path.
   */
  public final void release(String paramString) {
    if (this.bitmaps.containsKey(paramString)) {
      Bitmap localBitmap = (Bitmap) this.bitmaps.get(paramString);
      if (localBitmap != null) {
        localBitmap.recycle();
      }
      this.bitmaps.remove(paramString);
    }
    if (this.pending.contains(paramString)) {
      this.pending.remove(paramString);
    }
  }

  /**
   * Each call posts at most one load to the manager's handler; each THUMBNAIL_READY starts the
   * next one.
   */
  private void loadNextThumbnail() {
    if (!this.pending.isEmpty()) {
      String str = (String) this.pending.remove(0);
      this.manager.getHandler().post(new ThumbnailLoadTask(this, str));
    }
  }

  public void onEventMainThread(EventMessage paramEventMessage) {
    switch (paramEventMessage.type) {
      case THUMBNAIL_READY:
        PathBitmap localPathBitmap = (PathBitmap) paramEventMessage.data;
        // A null bitmap is stored as well, so a failed path is found by containsKey and not queued
        // again.
        this.bitmaps.put(localPathBitmap.path, localPathBitmap.bitmap);
        loadNextThumbnail();
        return;
      default:
        break;
    }
  }
}
