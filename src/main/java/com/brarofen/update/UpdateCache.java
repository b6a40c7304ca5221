/*
 * Locates the directory for downloaded installer APKs on external storage, and builds or prunes
 * .apk files in it. Storage is used only when external media is mounted and WRITE_EXTERNAL_STORAGE
 * is granted. Otherwise getCacheDirectory and generateApkFile return null and clearApkFiles does
 * nothing.
 */
package com.brarofen.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.brarofen.base.utils.SystemUtil;

import java.io.File;
import java.util.HashSet;

/**
 * 安装包缓存管理
 */
public class UpdateCache {

    /**
     * 安装包下载缓存目录
     */
    private final static String CACHE_FOLDER = "update";
    /**
     * 安装包文件扩展名
     */
    private final static String APK_FILE_EXTENSION = ".apk";
    private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * @param context 上下文(Application/Activity)
     * @return 返回安装包下载目录对象
     */
    public static File getCacheDirectory(Context context) {
        File result = null;
        // checkCallingOrSelfPermission succeeds if either this process or the current IPC caller
        // holds the permission.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                        (context.checkCallingOrSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            // A non-null result normally exists already, since getExternalCacheDir creates it or
            // returns null.
            File file = getExternalCacheDir();
            if (file == null) {
                result = null;
            } else {
                if (!file.exists()) {
                    boolean result2 = file.mkdirs();
                    // If creation fails, result stays null.
                    if (result2) {
                        result = file;
                    }
                } else {
                    result = file;
                }
            }
        }
        return result;
    }

    /**
     * @return 返回外部设备的缓存文件目录对象
     */
    private static File getExternalCacheDir() {
        File file = SystemUtil.getDeviceExternalCacheDir();
        // Null is returned when the directory is missing and cannot be created; a null from
        // SystemUtil passes through unchanged.
        if (file != null && !file.exists() && !file.mkdirs()) {
            return null;
        }
        return file;
    }

    /**
     * 创建安装包文件对象，并不对文件进行查询和配置操作
     *
     * @param context  上下文(Application/Activity)
     * @param fileName 安装包文件名称
     * @return 安装包文件对象
     */
    public static File generateApkFile(Context context, String fileName) {
        File downloadDir = getCacheDirectory(context);
        if (downloadDir == null) {
            return null;
        }
        // Example: fileName "app-2" gives <cacheDir>/app-2.apk. The file itself is not created.
        return new File(downloadDir, fileName + APK_FILE_EXTENSION);
    }

    /**
     * 清除安装包下载缓存文件
     *
     * @param context 上下文(Application/Activity)
     * @param prefs   不被清除的安装包文件名称集合
     */
    public static void clearApkFiles(Context context, HashSet<String> prefs) {
        File downloadDir = getCacheDirectory(context);
        if (downloadDir == null) {
            return;
        }
        for (File file : downloadDir.listFiles()) {
            // Subdirectories are skipped.
            if (file.isFile()) {
                String lowerCaseFilename = file.getName().toLowerCase();
                // The extension test ignores case ("A.APK" matches), but the keep set is matched
                // on the exact name, so entries need the extension in its original case.
                if (lowerCaseFilename.endsWith(APK_FILE_EXTENSION) && !prefs.contains(file.getName())) {
                    // A failed delete is ignored.
                    file.delete();
                }
            }
        }
    }
}
