/*
 * Keeps the scanned files of each FileType in six lists and builds six matching lists of display
 * models from them. Files go in through addFileInfo or setFileList. build() sorts each list and
 * then regroups it into day headers followed by rows of at most three files. Until build runs
 * again, the models reflect the previous lists. The day counting, day selection and sorting steps
 * treat a list as newest first: getNewCount and select stop at the first entry outside their time
 * window.
 */
package com.brarofen.ymir.manager;

import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.model.FileInfo;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MmModel;
import com.brarofen.ymir.util.FileUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MmData {
    private static final String TAG = MmData.class.getSimpleName();

    /**
     * One list per FileType. getFileList returns the live list, not a copy, so callers that add,
     * clear or mark entries change this object's state directly.
     */
    private List<FileInfo> voiceList = new ArrayList<FileInfo>();
    private List<FileInfo> imageList = new ArrayList<FileInfo>();
    private List<FileInfo> videoList = new ArrayList<FileInfo>();
    private List<FileInfo> favVoiceList = new ArrayList<FileInfo>();
    private List<FileInfo> favImageList = new ArrayList<FileInfo>();
    private List<FileInfo> favVideoList = new ArrayList<FileInfo>();

    /**
     * Derived from the file lists by build(). buildModel replaces the whole list, so references
     * fetched through getModel before a rebuild keep the old grouping.
     */
    private List<MmModel> imageModel = new ArrayList<MmModel>();
    private List<MmModel> voiceModel = new ArrayList<MmModel>();
    private List<MmModel> videoModel = new ArrayList<MmModel>();

    private List<MmModel> favImageModel = new ArrayList<MmModel>();
    private List<MmModel> favVoiceModel = new ArrayList<MmModel>();
    private List<MmModel> favVideoModel = new ArrayList<MmModel>();

    /**
     * Goes through every FileType value. The null check covers any type that getFileList does not
     * map to a list. The models are left as they are.
     */
    public void reset() {
        for (FileType fileType : FileType.values()) {
            List<FileInfo> fileInfos = getFileList(fileType);
            if (fileInfos != null) {
                fileInfos.clear();
            }
        }
    }

    /**
     * Empties only the three favourite lists, leaving the scanned media lists intact for a
     * favourites-only rescan.
     */
    public void resetFav() {
        getFileList(FileType.FAV_IMAGE).clear();
        getFileList(FileType.FAV_VOICE).clear();
        getFileList(FileType.FAV_VIDEO).clear();
    }

    /**
     * Returns null for any type not listed in the switch.
     */
    public List<MmModel> getModel(FileType type) {
        List<MmModel> models = null;
        switch (type) {
            case VOICE:
                models = voiceModel;
                break;
            case IMAGE:
                models = imageModel;
                break;
            case VIDEO:
                models = videoModel;
                break;
            case FAV_IMAGE:
                models = favImageModel;
                break;
            case FAV_VOICE:
                models = favVoiceModel;
                break;
            case FAV_VIDEO:
                models = favVideoModel;
                break;
        }
        return models;
    }

    public List<FileInfo> getFileList(FileType type) {
        List<FileInfo> fileInfos = null;
        switch (type) {
            case VOICE:
                fileInfos = voiceList;
                break;
            case IMAGE:
                fileInfos = imageList;
                break;
            case VIDEO:
                fileInfos = videoList;
                break;
            case FAV_IMAGE:
                fileInfos = favImageList;
                break;
            case FAV_VOICE:
                fileInfos = favVoiceList;
                break;
            case FAV_VIDEO:
                fileInfos = favVideoList;
                break;
        }
        return fileInfos;
    }

    /**
     * Swaps in the caller's list object itself. The models stay stale until build() is called.
     */
    public void setFileList(FileType type, List<FileInfo> fileInfos) {
        switch (type) {
            case VOICE:
                voiceList = fileInfos;
                break;
            case IMAGE:
                imageList = fileInfos;
                break;
            case VIDEO:
                videoList = fileInfos;
                break;
            case FAV_IMAGE:
                favImageList = fileInfos;
                break;
            case FAV_VOICE:
                favVoiceList = fileInfos;
                break;
            case FAV_VIDEO:
                favVideoList = fileInfos;
                break;
        }
    }

    /**
     * Returns null when the index is past the end of the type's list.
     */
    public FileInfo getFileInfo(FileType type, int index) {
        // The index must be non-negative: only the upper bound is checked before get.
        FileInfo info = null;
        switch (type) {
            case VOICE:
                if (index < voiceList.size()) {
                    info = voiceList.get(index);
                }
                break;
            case IMAGE:
                if (index < imageList.size()) {
                    info = imageList.get(index);
                }
                break;
            case VIDEO:
                if (index < videoList.size()) {
                    info = videoList.get(index);
                }
                break;
            case FAV_VOICE:
                if (index < favVoiceList.size()) {
                    info = favVoiceList.get(index);
                }
                break;
            case FAV_IMAGE:
                if (index < favImageList.size()) {
                    info = favImageList.get(index);
                }
                break;
            case FAV_VIDEO:
                if (index < favVideoList.size()) {
                    info = favVideoList.get(index);
                }
                break;
            default:
                info = null;
                break;
        }
        return info;
    }

    public int getFileListCount(FileType type) {
        List<FileInfo> fileInfos = getFileList(type);
        return fileInfos != null ? fileInfos.size() : 0;
    }

    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, which fits in int before being widened to long.
     */
    private static final long MILLION_SECOND_OF_DAY = 24 * 3600 * 1000;

    /**
     * Counts the leading entries that are newer than the current day's start, stopping at the
     * first older one, so the result is only right on a newest-first list.
     */
    public int getNewCount(FileType type) {
        int count = 0;
        long cur = System.currentTimeMillis();
        // Rounds down to the day boundary of epoch time. For example, cur = 129,600,000 (1.5 days)
        // becomes 86,400,000.
        cur -= cur % MILLION_SECOND_OF_DAY;
        List<FileInfo> fileInfos = getFileList(type);
        for (FileInfo fileInfo : fileInfos) {
            if (fileInfo.time > cur) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * Entries whose type has no list are dropped. Favourite entries get their time from their file
     * path through MmUtil, replacing the time the scanner put in.
     */
    public void addFileInfo(FileInfo fileInfo) {
        List<FileInfo> fileInfos = getFileList(fileInfo.type);
        if (fileInfos != null) {
            if (MmUtil.isFavFileType(fileInfo.type)) {
                fileInfo.time = MmUtil.getDateTime(MmUtil.getFavFileTime(fileInfo.path));
            }
            fileInfos.add(fileInfo);
        }
    }

    /**
     * Sorting must come first, because the grouping only starts a new header when the day differs
     * from the previous entry.
     */
    public void build() {
        sortFileList();
        buildModel();
    }

    private void sortFileList() {
        for (FileType fileType : FileType.values()) {
            List<FileInfo> fileInfos = getFileList(fileType);
            MmUtil.sortByTime(fileInfos);
        }
    }

    private void buildModel() {
        for (FileType fileType : FileType.values()) {
            List<MmModel> mmModels = buildModelByTime(fileType);
            updateModel(fileType, mmModels);
        }
    }

    private void updateModel(FileType type, List<MmModel> models) {
        switch (type) {
            case VOICE:
                voiceModel = models;
                break;
            case IMAGE:
                imageModel = models;
                break;
            case VIDEO:
                videoModel = models;
                break;
            case FAV_IMAGE:
                favImageModel = models;
                break;
            case FAV_VOICE:
                favVoiceModel = models;
                break;
            case FAV_VIDEO:
                favVideoModel = models;
                break;
        }
    }

    /**
     * Walks the sorted list and starts a header model, whose timeStamp is the day's start, plus a
     * fresh row each time the day number changes. Same-day files fill the current row up to three,
     * then open a new row. For files a, b, c, d on day D and e on day E, the result is [header D,
     * {a,b,c}, {d}, header E, {e}]. Because lastDay starts at 0, files timed within the first
     * epoch day get rows but no header.
     */
    private List<MmModel> buildModelByTime(FileType type) {
        List<FileInfo> fileInfos = getFileList(type);
        List<MmModel> models = new ArrayList<MmModel>();

        long lastDay = 0;
        MmModel container = null;

        for (FileInfo fileInfo : fileInfos) {
            long current = fileInfo.time / MILLION_SECOND_OF_DAY;
            if (current != lastDay) {
                lastDay = current;

                MmModel mmModel = new MmModel(MmUtil.getModelType(type, true));
                mmModel.timeStamp = current * MILLION_SECOND_OF_DAY;
                models.add(mmModel);

                container = new MmModel(MmUtil.getModelType(type, false));
                container.contents.add(fileInfo);
                models.add(container);
            } else {
                if (container != null && container.contents.size() != 3) {
                    container.contents.add(fileInfo);
                } else {
                    container = new MmModel(MmUtil.getModelType(type, false));
                    container.contents.add(fileInfo);
                    models.add(container);
                }
            }
        }
        return models;
    }

    /**
     * Looks up the key that MmUtil derives from the favourite path. It returns the path of the
     * first entry in the type's list whose file name equals that key, or null.
     */
    public String getBasePathByFavPath(FileType type, String favPath) {
        String key = MmUtil.getFavFileKey(favPath);
        List<FileInfo> infos = getFileList(type);
        for (FileInfo fileInfo : infos) {
            String fileName = FileUtil.getFileName(fileInfo.path);
            if (fileName.equals(key)) {
                return fileInfo.path;
            }
        }
        return null;
    }

    /**
     * Marks files timed in [checkDay, checkDay + one day), stopping at the first older entry. It
     * posts the type's data-change event even when nothing was marked.
     */
    public void select(FileType type, long checkDay) {
        long dayTime = checkDay + MmData.MILLION_SECOND_OF_DAY;
        List<FileInfo> fileInfos = getFileList(type);
        for (FileInfo fileInfo : fileInfos) {
            if (fileInfo.time < checkDay) {
                break;
            } else if (fileInfo.time < dayTime) {
                fileInfo.checked = true;
            }
        }
        EventBus.getDefault().post(new EventBusHelper.Event(MmUtil.getDataChangeEventType(type)));
    }

    /**
     * Clears the mark on every entry and, unlike select, posts no event.
     */
    public void cancelSelect(FileType type) {
        List<FileInfo> infos = getFileList(type);
        for (FileInfo fileInfo : infos) {
            fileInfo.checked = false;
        }
    }
}
