/*
 * Static helpers that build the app's storage paths, turn timestamps into display strings and
 * file-name stamps and back, and map between file categories, model types and event-bus event
 * types. The root and cache paths are computed on first use and kept in static fields, so later
 * calls return the same value for the life of the process. A favorite copy is named by putting the
 * source file's last-modified stamp in front of its file name. getFavFileTime and getFavFileKey
 * later split such a name back into its time part and its trailing part.
 */
package com.brarofen.ymir.manager;

import android.os.Environment;
import android.text.TextUtils;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.model.FileInfo;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MmModel;
import com.brarofen.ymir.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class MmUtil {
    /**
     * Both start as null and are filled on the first successful lookup; the getters test for empty
     * rather than null.
     */
    private static String ymirRootPath = null;
    private static String ymirCachePath = null;

    public static String getYmirRootPath(){
        if(TextUtils.isEmpty(ymirRootPath)){
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Ends with a slash so callers can append subfolder names such as Export/ directly.
            ymirRootPath = sdcardPath + "/Weixinzhushou/";
        }

        return ymirRootPath;
    }

    public static String getYmirExportPath(){
        return getYmirRootPath() + "Export/";
    }

    public static String getYmirCachePath(){
        // Fallback order: the external cache dir, which is also saved to the config; then the path
        // last saved in the config; then the root path. The first two have no trailing slash but
        // the root path does, so callers that add "/" get a double slash in the last case.
        if(TextUtils.isEmpty(ymirCachePath)){
            File cache = MmApplication.getInstance().getExternalCacheDir();
            if(cache != null){
                ymirCachePath = cache.getAbsolutePath();
                MmApplication.getInstance().getConfig().setCachePath(ymirCachePath);
            }else {
                ymirCachePath = MmApplication.getInstance().getConfig().getCachePath();
                if(TextUtils.isEmpty(ymirCachePath)){
                    ymirCachePath = getYmirRootPath();
                }
            }

        }

        return ymirCachePath;
    }

    public static String getDateShowName(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        // A new Formatter per call; Locale.CHINA applies to the numeric fields and zero-pads month
        // and day to two digits.
        Formatter sb = new Formatter(Locale.CHINA);
        return sb.format("%1$tY年%1$tm月%1$td日", c).toString();
    }

    /**
     * Uses the default time zone; 9 h 5 min 30 s gives "09:05:30".
     */
    public static String getDayTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        return convert2XX(hour) + ":" + convert2XX(minute) + ":" + convert2XX(second);
    }

    /**
     * Pads single digits to two characters: 7 gives "07", while 12 is returned unchanged.
     */
    public static String convert2XX(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    /**
     * The pattern always yields 19 characters, which getFavFileTime depends on. A new
     * SimpleDateFormat per call avoids sharing that non-thread-safe class. It uses the default
     * locale and time zone.
     */
    public static String getDateFileName(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return format.format(date);
    }

    /**
     * Inverse of getDateFileName. Any parse failure, including null input, is caught, and the
     * result is 0.
     */
    public static long getDateTime(String dateData) {
        long r = 0;
        try {
            Date date = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").parse(dateData);
            r = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Folds the TITLE_ variants into their base category; any model type outside these six gives
     * null.
     */
    public static FileType getFileType(MmModel.Type type) {
        FileType r = null;
        switch (type) {
            case VOICE:
            case TITLE_VOICE:
                r = FileType.VOICE;
                break;

            case IMAGE:
            case TITLE_IMAGE:
                r = FileType.IMAGE;
                break;

            case VIDEO:
            case TITLE_VIDEO:
                r = FileType.VIDEO;
                break;
        }

        return r;
    }

    /**
     * FAV_ categories fold into the same model types as their base; isTitle picks the TITLE_
     * variant. Other categories give null.
     */
    public static MmModel.Type getModelType(FileType type, boolean isTitle) {
        MmModel.Type r = null;
        switch (type) {
            case VOICE:
            case FAV_VOICE:
                r = isTitle ? MmModel.Type.TITLE_VOICE : MmModel.Type.VOICE;
                break;

            case IMAGE:
            case FAV_IMAGE:
                r = isTitle ? MmModel.Type.TITLE_IMAGE : MmModel.Type.IMAGE;
                break;

            case VIDEO:
            case FAV_VIDEO:
                r = isTitle ? MmModel.Type.TITLE_VIDEO : MmModel.Type.VIDEO;
                break;
        }

        return r;
    }

    /**
     * Every category other than VOICE and IMAGE, FAV_ ones included, falls to VIDEO_DATA_CHANGE.
     */
    public static EventBusHelper.Type getDataChangeEventType(FileType type) {
        EventBusHelper.Type r;
        switch (type) {
            case VOICE:
                r = EventBusHelper.Type.VOICE_DATA_CHANGE;
                break;

            case IMAGE:
                r = EventBusHelper.Type.IMAGE_DATA_CHANGE;
                break;

            default:
                r = EventBusHelper.Type.VIDEO_DATA_CHANGE;
                break;
        }

        return r;
    }

    /**
     * Sorts in place, newest first. Comparing the longs directly avoids the overflow that
     * subtracting and casting to int could cause. Collections.sort is stable, so equal times keep
     * their order.
     */
    public static void sortByTime(List<FileInfo> data) {
        Collections.sort(data, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo lhs, FileInfo rhs) {
                return lhs.time == rhs.time ? 0 : lhs.time < rhs.time ? 1 : -1;
            }
        });
    }

    /**
     * A base category and its FAV_ form share one folder under the root; other categories give
     * null.
     */
    public static String getFavoritePath(FileType type) {
        String path = MmUtil.getYmirRootPath();
        String r = null;

        switch (type) {
            case VOICE:
            case FAV_VOICE:
                r = path + "录音/";
                break;
            case IMAGE:
            case FAV_IMAGE:
                r = path + "图片/";
                break;
            case VIDEO:
            case FAV_VIDEO:
                r = path + "视频/";
                break;
        }

        return r;
    }

    public static boolean isFavFileType(FileType type) {
        switch (type) {
            case FAV_VOICE:
            case FAV_IMAGE:
            case FAV_VIDEO:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only the three base categories map to a select-mode event; FAV_ categories give null.
     */
    public static EventBusHelper.Type getSelectMode(FileType type) {
        EventBusHelper.Type r = null;
        switch (type) {
            case VOICE:
                r = EventBusHelper.Type.VOICE_SELECT_MODE;
                break;
            case IMAGE:
                r = EventBusHelper.Type.IMAGE_SELECT_MODE;
                break;
            case VIDEO:
                r = EventBusHelper.Type.VIDEO_SELECT_MODE;
                break;
        }

        return r;
    }

    /**
     * Types that have no FAV_ form, including ones that already are FAV_, are returned unchanged;
     * getBaseFileType below undoes this.
     */
    public static FileType getFavFileType(FileType type) {
        switch (type) {
            case VOICE:
                return FileType.FAV_VOICE;
            case IMAGE:
                return FileType.FAV_IMAGE;
            case VIDEO:
                return FileType.FAV_VIDEO;
            default:
                return type;
        }
    }

    public static FileType getBaseFileType(FileType type) {
        switch (type) {
            case FAV_VOICE:
                return FileType.VOICE;
            case FAV_IMAGE:
                return FileType.IMAGE;
            case FAV_VIDEO:
                return FileType.VIDEO;
            default:
                return type;
        }
    }

    /**
     * Only IMAGE and VIDEO have a completion event; VOICE and FAV_ categories give null.
     */
    public static EventBusHelper.Type getAddFavComplete(FileType type) {
        EventBusHelper.Type r;
        switch (type) {
            case IMAGE:
                r = EventBusHelper.Type.ADD_IMAGE_FAV_COMPLETE;
                break;

            case VIDEO:
                r = EventBusHelper.Type.ADD_VIDEO_FAV_COMPLETE;
                break;

            default:
                r = null;
                break;
        }

        return r;
    }

    /**
     * Creates the category folder before returning, so the caller can write straight to the
     * returned path.
     */
    public static String getFavFilePath(FileType fileType, String fullFilePath) {
        String path = getFavoritePath(fileType);

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return path + getFavFileName(fullFilePath);
    }

    public static String getFavFileName(String fullFilePath) {
        File file = new File(fullFilePath);

        // File.lastModified gives 0 for a missing file, so such a source still gets a stamp, taken
        // from time zero.
        return MmUtil.getDateFileName(file.lastModified()) + "_" + file.getName();
    }

    public static String getFavFileTime(String fullFilePath) {
        String filename = FileUtil.getFileName(fullFilePath);
        // Takes the first 19 characters, the width of the getDateFileName stamp. A name shorter
        // than that throws StringIndexOutOfBoundsException.
        return filename.substring(0, 19);
    }

    public static String getFavFileKey(String fullFilePath) {
        // Returns the text after the last underscore. With no underscore, pos becomes 0 and the
        // whole argument is returned. If the original name contains underscores, only its last
        // segment is returned.
        int pos = fullFilePath.lastIndexOf("_") + 1;
        if (pos > 0) {
            return fullFilePath.substring(pos);
        }

        return fullFilePath;
    }

    /**
     * A new list on each call, holding IMAGE and VIDEO only; the voice categories are not
     * included.
     */
    public static List<FileType> getBaseFileType() {
        List<FileType> r = new ArrayList<FileType>();
        r.add(FileType.IMAGE);
        r.add(FileType.VIDEO);

        return r;
    }

    public static List<FileType> getFavFileType() {
        List<FileType> r = new ArrayList<FileType>();
        r.add(FileType.FAV_IMAGE);
        r.add(FileType.FAV_VIDEO);

        return r;
    }

}
