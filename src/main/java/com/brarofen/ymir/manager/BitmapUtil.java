package com.brarofen.ymir.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes list thumbnails from image files.
 */
public final class BitmapUtil {

    /** Longest side of a list-cell thumbnail, in pixels. */
    private static final int THUMBNAIL_SIZE = 256;

    private BitmapUtil() {
    }

    /**
     * Decodes the image at path scaled down by a power of two until its sides are near the
     * thumbnail size; null when the file is not an image.
     */
    public static Bitmap buildThumbnailFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= THUMBNAIL_SIZE
                && options.outHeight / (sampleSize * 2) >= THUMBNAIL_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the file as it is; null on failure.
     */
    public static Bitmap loadBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
