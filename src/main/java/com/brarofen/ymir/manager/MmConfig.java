/*
 * Keeps folder and file records in two in-memory maps keyed by absolute path. A folder record
 * counts only while the folder exists and its lastModified still equals the stored time, so
 * callers must fill FolderItem.time from folder.lastModified() before calling putFolderItem. A
 * later put for the same path replaces the earlier record.
 */
package com.brarofen.ymir.manager;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信存储和扫描相关的配置定义
 */
public class MmConfig {

    private static final String TAG = MmConfig.class.getSimpleName();
    
    private Map<String, FolderItem> folderItems = new HashMap<String, FolderItem>();
    private Map<String, FileItem> fileItems = new HashMap<String, FileItem>();

    public static void init() {
    }

    public static void release() {
    }

    /**
     * 获取文件夹对象的内存描述
     */
    public final FolderItem getFolderItem(File folder) {
        FolderItem item = folderItems.get(folder.getAbsolutePath());
        // Removing the folder or changing its modification time makes this return null, but the
        // stale entry stays in the map until it is overwritten.
        if (item == null || !folder.exists() || folder.lastModified() != item.time) {
            return null;
        }
        return item;
    }

    /**
     * 缓存文件夹对象
     */
    public final void putFolderItem(File folder, FolderItem fileItem) {
        folderItems.put(folder.getAbsolutePath(), fileItem);
    }

    /**
     * 获取文件对象的内存描述
     */
    public final FileItem getFileItem(File file) {
        // Unlike folder records, file records are returned without checking that the file still
        // exists or matches the stored time; unknown paths give null.
        return fileItems.get(file.getAbsolutePath());
    }

    /**
     * 缓存文件对象
     */
    public final void putFileItem(File file, long time, long size) {
        fileItems.put(file.getAbsolutePath(), new FileItem(time, size));
    }

    public static class FileItem implements Serializable {
        long time;
        long size;

        public FileItem(long t, long sz) {
            time = t;
            size = sz;
        }
    }

    /**
     * 文件扫描的描述数据结构
     */
    public static class FolderItem implements Serializable {
        public long time; // dir modify time
        public File[] files;
    }

}
