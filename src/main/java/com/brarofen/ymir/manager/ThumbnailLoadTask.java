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

  ThumbnailLoadTask(ThumbnailCache paramThumbnailCache, String paramString) {
    this.cache = paramThumbnailCache;
    this.path = paramString;
  }

  @Override
  public final void run() {
    // The file name is the decimal hashCode of the path, which may be negative, such as cacheDir +
    // "-1234".
    String str = this.cache.cacheDir + this.path.hashCode();
    Object localObject;
    if ((TextUtils.isEmpty(str)) || (!new File(str).exists())) {
      Bitmap localBitmap = BitmapUtil.buildThumbnailFromFile(this.path);
      localObject = localBitmap;
      // A null result is not written to disk but is still reported with THUMBNAIL_READY.
      if (localObject != null) {
        Bitmap.CompressFormat localCompressFormat = Bitmap.CompressFormat.JPEG;
        try {
          // This writes JPEG at quality 100; if the file cannot be opened, the bitmap is still
          // reported but not stored.
          FileOutputStream localFileOutputStream = new FileOutputStream(str);
          ((Bitmap) localObject).compress(localCompressFormat, 100, localFileOutputStream);
          localFileOutputStream.close();
        } catch (IOException e) {
          // do nothing.
        }
      }
    } else {
      localObject = BitmapUtil.loadBitmapFromFile(str);
    }
    // This carries the original path, not the cache file name, so it matches the key getThumbnail
    // uses.
    PathBitmap localPathBitmap = new PathBitmap(this.path, (Bitmap) localObject);
    EventBus.getDefault().post(new EventMessage(EventBusHelper.Type.THUMBNAIL_READY, localPathBitmap));
  }
}
