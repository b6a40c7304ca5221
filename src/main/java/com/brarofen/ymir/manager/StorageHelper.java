/*
 * Static helpers for the app's storage layout on external storage, plus per-instance selection
 * state. Paths are built lazily: the root sits under the external storage directory, the export
 * and type folders hang off it, and the cache path falls back from the external cache dir to a
 * saved config value and then to the root. The remaining methods translate between FileType, its
 * favourite variants, MmModel.Type and EventBusHelper select modes, and format or parse the
 * underscore-separated timestamp used in exported names.
 */
package com.brarofen.ymir.manager;

import android.os.Environment;
import android.text.TextUtils;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MmModel.Type;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 手机SDCard上的文件数据管理类
 */
public final class StorageHelper {

    private static String rootDir;

    private static String exportCacheDir;
    
    /**
     * 媒体文件操作状态
     */
    private EventBusHelper.Type selectMode;

    /**
     * 媒体文件操作状态
     */
    private boolean selecting = false;

    /**
     * The select mode and the selecting flag are independent instance fields; setting one does not
     * change the other.
     */
    public final EventBusHelper.Type getSelectMode() {
        return selectMode;
    }

    public final void setSelectMode(EventBusHelper.Type selectMode) {
        this.selectMode = selectMode;
    }

    public final boolean isSelecting() {
        return selecting;
    }

    public final void setSelecting(boolean selecting) {
        this.selecting = selecting;
    }

    /**
     * 获取存储根路径
     */
    public static String getRootDir() {
        // Computed on the first call and cached in a static field; the result ends with a slash,
        // so callers append folder names directly.
        if (TextUtils.isEmpty(rootDir)) {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Weixinzhushou/";
        }
        return rootDir;
    }
    
    /**
     * 获取“导出文件”的存储路径
     */
    public static String getExportDir() {
        return getRootDir() + "Export/";
    }
    
    /**
     * 获取“导出文件”前的文件操作（压缩）的缓存路径
     */
    public static String getCacheDir() {
        // On success the external cache path is also saved to config, so when
        // getExternalCacheDir() later returns null the saved value is used; with neither
        // available, the storage root is used. Unlike getRootDir, an external cache path has no
        // trailing slash.
        if (TextUtils.isEmpty(exportCacheDir)) {
            File sdCache = MmApplication.getInstance().getExternalCacheDir();
            if (sdCache != null) {
                exportCacheDir =  sdCache.getAbsolutePath();
                MmApplication.getInstance().getConfig().setCachePath(exportCacheDir);
            } else {
                exportCacheDir =  MmApplication.getInstance().getConfig().getCachePath();
                if(TextUtils.isEmpty(exportCacheDir)) {
                    exportCacheDir =  getRootDir();
                }
            }
        }
        return exportCacheDir;
    }

    /**
     * 补零格式化为两位数字
     */
    public static String formatTwoDigits(int i) {
        // 7 becomes "07", while 10 and above keep their digits, so 12 stays "12".
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    /**
     * Reads the leading yyyy_MM_dd_HH_mm_ss in the default time zone and returns epoch
     * milliseconds. Text after the timestamp is ignored, so a name from getFileDateName parses to
     * its timestamp. Unparseable or null input yields 0.
     */
    public static long parseDateTime(String dateName) {
        long tm = 0;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            tm = fmt.parse(dateName).getTime();
        } catch (Exception ingore) {
        }
        return tm;
    }

    /**
     * The item and title variants of a media type map to the same FileType, and any other type
     * gives null; a null argument throws NullPointerException from the switch.
     */
    public static FileType toFileType(Type type) {
        FileType fileType = null;
        switch (type) {
            case IMAGE:
                //$FALL-THROUGH$
            case TITLE_IMAGE:
                fileType = FileType.IMAGE;
                break;
            case VIDEO:
                //$FALL-THROUGH$
            case TITLE_VIDEO:
                fileType = FileType.VIDEO;
                break;
            case VOICE:
                // $FALL-THROUGH$
            case TITLE_VOICE:
                fileType = FileType.VOICE;
                break;
            default:
                break;
        }
        return fileType;
    }

    /**
     * Plain and favourite types collapse to one model type, and ignoreFavorite picks the TITLE_
     * variant instead of the item one; for example, FAV_VIDEO with true gives TITLE_VIDEO. Other
     * types give null.
     */
    public static Type toMmModelType(FileType type, boolean ignoreFavorite) {
        Type modelType = null;
        switch (type) {
            case IMAGE:
                // $FALL-THROUGH$
            case FAV_IMAGE:
                modelType = ignoreFavorite ? Type.TITLE_IMAGE : Type.IMAGE;
                break;
            case VIDEO:
                // $FALL-THROUGH$
            case FAV_VIDEO:
                modelType = ignoreFavorite ? Type.TITLE_VIDEO : Type.VIDEO;
                break;
            case VOICE:
                // $FALL-THROUGH$
            case FAV_VOICE:
                modelType = ignoreFavorite ? Type.TITLE_VOICE : Type.VOICE;
                break;
            default:
                break;
        }
        return modelType;
    }

    /**
     * A favourite type shares its plain type's folder under the root; unmatched types return null.
     */
    public static String getFileDir(FileType type) {
        String chatDir = null;
        String root = StorageHelper.getRootDir();
        switch (type) {
            case FAV_IMAGE:
                // $FALL-THROUGH$
            case IMAGE:
                chatDir = root + "图片/";
                break;
            case FAV_VIDEO:
                // $FALL-THROUGH$
            case VIDEO:
                chatDir = root + "视频/";
                break;
            case FAV_VOICE:
                // $FALL-THROUGH$
            case VOICE:
                chatDir = root + "录音/";
                break;
            default:
                break;
        }
        return chatDir;
    }

    /**
     * Only the three plain types have select modes; favourite types give null.
     */
    public static EventBusHelper.Type toSelectMode(FileType type) {
        EventBusHelper.Type selectType = null;
        switch (type) {
            case IMAGE:
                selectType = EventBusHelper.Type.IMAGE_SELECT_MODE;
                break;
            case VIDEO:
                selectType = EventBusHelper.Type.VIDEO_SELECT_MODE;
                break;
            case VOICE:
                selectType = EventBusHelper.Type.VOICE_SELECT_MODE;
                break;
            default:
                break;
        }
        return selectType;
    }

    /**
     * Plain types map to their favourite variant, and anything else, including a favourite type,
     * is returned unchanged; fromFavType below is the inverse.
     */
    public static FileType toFavType(FileType type) {
        switch (type) {
            case IMAGE:
                return FileType.FAV_IMAGE;
            case VIDEO:
                return FileType.FAV_VIDEO;
            case VOICE:
                return FileType.FAV_VOICE;
            default:
                break;
        }
        return type;
    }

    public static FileType fromFavType(FileType type) {
        switch (type) {
            case FAV_IMAGE:
                return FileType.IMAGE;
            case FAV_VIDEO:
                return FileType.VIDEO;
            case FAV_VOICE:
                return FileType.VOICE;
            default:
                break;
        }
        return type;
    }

    /**
     * Prefixes the file name with its last-modified time in the pattern parseDateTime reads, so
     * x.jpg becomes yyyy_MM_dd_HH_mm_ss_x.jpg. A missing file has lastModified 0, which gives the
     * epoch start.
     */
    public static String getFileDateName(String filename) {
        File file = new File(filename);
        long lastModified = file.lastModified();
        Date date = new Date(lastModified);
        return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(date)
            + "_" + file.getName();
    }
}
