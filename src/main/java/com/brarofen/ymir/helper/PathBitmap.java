/*
 * Mutable pair of an image path and its Bitmap, both held in public fields set by the constructor.
 */
package com.brarofen.ymir.helper;

import android.graphics.Bitmap;

/**
 * 图片路径及位图的存储模型
 */
public final class PathBitmap {

    public Bitmap bitmap;

    public String path;

    public PathBitmap(String p, Bitmap b) {
        path = p;
        bitmap = b;
    }
}
