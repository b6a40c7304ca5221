/*
 * Scans media files on external storage into MmData on a single background handler thread. parse()
 * queues root folders as TaskInfo entries. doTask then drains the queue in time-limited batches,
 * where directories expand into more queued tasks and files become FileInfo entries. When the
 * queue empties, the models are built, readiness is posted on EventBus, and the MmConfig listing
 * cache is saved. Delete, export and favourite actions run as jobs on the same thread. Favourite
 * changes set flags on Favorites so that the next readiness event carries the favourite update
 * type instead of DATA_READY.
 */
package com.brarofen.ymir.manager;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.brarofen.base.StorageManager;
import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.model.FileInfo;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.util.FileSizeUtil;
import com.brarofen.ymir.util.FileUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MmScanner {
    private static final String TAG = MmScanner.class.getSimpleName();

    /**
     * Set once by init(). parse, reLoadFav and the file actions post to it, so init must run
     * before any of them.
     */
    private Handler taskHandler;
    /**
     * The most recently modified user folder found by parseUser. It is left unchanged when no user
     * folder is found.
     */
    private String rootPath;
    private Thumbnails thumbnails = new Thumbnails(this);
    private MmData mmData = new MmData();
    private ParseProgress parseProgress = new ParseProgress();
    private MmConfig mmConfig = new MmConfig();
    private Favorites favorites = new Favorites();
    /**
     * Time of the last posted progress event, used to limit posts to roughly one per 30 ms.
     */
    private long preNotify = 0;
    /**
     * FIFO work queue of paths. It is only read or changed inside jobs running on the task thread.
     */
    private List<TaskInfo> tasks = new ArrayList<TaskInfo>();
    private List<UserInfo> userList = new ArrayList<UserInfo>();
    private boolean dataReady = false;

    /**
     * A candidate user folder and its last-modified time, which is used to rank it.
     */
    public static class UserInfo {
        public String path;
        public long time;
    }

    /**
     * One queued path and the FileType its contents are recorded as.
     */
    public static class TaskInfo {
        public File path;
        public FileType type;
    }

    /**
     * The first call starts the thread and a full parse. Later calls only re-post readiness, and
     * only if the last scan has finished.
     */
    public void init() {
        if (taskHandler == null) {
            HandlerThread taskThread = new HandlerThread(TAG);
            taskThread.start();
            taskHandler = new Handler(taskThread.getLooper());
            parse();
        }

        if (dataReady) {
            notifyDataReady();
        }
    }

    /**
     * Clears the progress and lists on the caller's thread. The scan itself runs 300 ms later on
     * the task thread: it loads the cache, picks the user folder, queues the roots and drains the
     * queue.
     */
    public void parse() {
        dataReady = false;
        parseProgress.reset();
        mmData.reset();

        taskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mmConfig.load();
                parseUser();
                for (FileType fileType : FileType.values()) {
                    // Voice types are never queued here, so the voice lists stay empty after a
                    // full parse.
                    if (fileType != FileType.VOICE && fileType != FileType.FAV_VOICE) {
                        addTask(fileType);
                    }
                }
                doTask();
            }
        }, 300);
    }

    /**
     * Does nothing but post readiness unless a favourite change is pending. Otherwise it posts
     * DATA_RELOAD_FAV, clears the favourite lists and rescans only the favourite folders. When
     * neither favourite folder has a path, it rebuilds at once, because doTask would fail on an
     * empty queue.
     */
    public void reLoadFav() {
        if (favorites.isDataChanged()) {
            EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.DATA_RELOAD_FAV));
            dataReady = false;
            parseProgress.reset();
            mmData.resetFav();
            taskHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addTask(FileType.FAV_IMAGE);
                    addTask(FileType.FAV_VIDEO);
                    if (tasks.isEmpty()) {
                        // No favourite folder to scan: the emptied lists are ready as they are.
                        mmData.build();
                        notifyDataReady();
                    } else {
                        doTask();
                    }
                }
            }, 300);
        } else {
            notifyDataReady();
        }
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    public Handler getTaskHandler() {
        return taskHandler;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    public MmData getMmData() {
        return mmData;
    }

    public MmConfig getMmConfig() {
        return mmConfig;
    }

    public Favorites getFavorites() {
        return favorites;
    }

    /**
     * Deletes every checked file from disk and keeps the unchecked ones in a new list. It then
     * rebuilds and posts readiness before DELETE_COMPLETE.
     */
    public void deleteFile(final FileType fileType) {
        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                List<FileInfo> newFileInfos = new ArrayList<FileInfo>();
                List<FileInfo> fileInfos = mmData.getFileList(fileType);
                for (FileInfo fileInfo : fileInfos) {
                    if (fileInfo.checked) {
                        FileUtil.deleteFile(fileInfo.path);
                    } else {
                        newFileInfos.add(fileInfo);
                    }
                }
                mmData.setFileList(fileType, newFileInfos);
                mmData.build();
                notifyDataReady();
                EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.DELETE_COMPLETE));
            }
        });
    }

    /**
     * Copies each checked file into the export folder under the name MmUtil gives it. Check marks
     * and lists are left unchanged.
     */
    public void exportFile(final FileType fileType) {
        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                List<FileInfo> fileInfos = mmData.getFileList(fileType);
                for (FileInfo fileInfo : fileInfos) {
                    if (fileInfo.checked) {
                        FileUtil.copyFile(fileInfo.path, MmUtil.getYmirExportPath() + MmUtil.getFavFileName(fileInfo.path));
                    }
                }
                EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.EXPORT_COMPLETE));
            }
        });
    }

    /**
     * Copies checked files into favourites, then records the completion event type. reLoadFav
     * queues the favourite rescan, and notifyDataReady later posts that type once.
     */
    public void favFile(final FileType fileType) {
        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                List<FileInfo> fileInfos = mmData.getFileList(fileType);
                for (FileInfo fileInfo : fileInfos) {
                    if (fileInfo.checked) {
                        Favorites.add(fileInfo);
                    }
                }
                favorites.setDataChanged(true);
                favorites.setUpdateType(MmUtil.getAddFavComplete(fileType));
                reLoadFav();
            }
        });
    }

    /**
     * Lists subfolders of the fixed media folder under the given storage root. Only directories
     * whose names are longer than 20 characters and do not contain "temp" are kept. A cached
     * listing for that folder skips this filter.
     */
    private File[] getMicroMsgUserPaths(String sdcardPath) {
        File microMsgPath = new File(sdcardPath + "/tencent/MicroMsg/");
        File[] folders = getFolderFiles(microMsgPath, new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    String folderName = pathname.getName();
                    return folderName.length() > 20 && !folderName.contains("temp");
                }
                return pathname.isDirectory();
            }
        });
        return folders;
    }

    /**
     * Searches the primary storage first and falls back to the other external storages. It stops
     * at the first one that yields any user folders.
     */
    private void parseUser() {
        File[] folders = null;
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        folders = getMicroMsgUserPaths(sdcard);
        if (folders == null || folders.length == 0) {
            List<String> storages = StorageManager.getInstance().getExternalStorageDirectories();
            for (String storage : storages) {
                // 主存储路径上面已经查找过，不重复查找
                if (!storage.equals(sdcard)) {
                    folders = getMicroMsgUserPaths(storage);
                    if (folders != null && folders.length > 0) {
                        break;
                    }
                }
            }
        }

        userList.clear();
        if (folders != null) {
            for (File file : folders) {
                UserInfo info = new UserInfo();
                info.time = file.lastModified();
                info.path = file.getAbsolutePath();
                userList.add(info);
            }

            // Sorts newest first. For times 5 and 9, compare(5, 9) returns 1, so the folder with
            // time 9 comes first.
            Collections.sort(userList, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo lhs, UserInfo rhs) {
                    return lhs.time == rhs.time ? 0 : (lhs.time < rhs.time ? 1 : -1);
                }
            });
            if (userList.size() >= 1) {
                rootPath = userList.get(0).path;
            }
        }
    }

    /**
     * A directory queues each of its children, except .nomedia, as a VOICE task, so nested folders
     * are expanded breadth-first. A file is recorded only if its size is positive.
     */
    private void parseVoice(File path) {
        if (path.exists()) {
            if (path.isDirectory()) {
                File[] files = getFolderFiles(path, new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return !pathname.getName().equals(".nomedia");
                    }
                });
                if (files != null) {
                    for (File file : files) {
                        TaskInfo task = new TaskInfo();
                        task.type = FileType.VOICE;
                        task.path = file;
                        tasks.add(task);
                    }
                }
            } else {
                FileInfo info = getFileInfo(FileType.VOICE, path);
                if (info.size > 0) {
                    mmData.addFileInfo(info);
                }
            }
        }
    }

    private void parseImage(File path) {
        if (path.exists()) {
            if (path.isDirectory()) {
                File[] files = getFolderFiles(path, new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return !pathname.getName().equals(".nomedia");
                    }
                });
                if (files != null) {
                    for (File file : files) {
                        TaskInfo task = new TaskInfo();
                        task.type = FileType.IMAGE;
                        task.path = file;
                        tasks.add(task);
                    }
                }
            } else {
                // Only names containing a dot are recorded as images.
                if (path.getName().contains(".")) {
                    FileInfo info = getFileInfo(FileType.IMAGE, path);
                    if (info.size > 0) {
                        mmData.addFileInfo(info);
                    }
                }
            }
        }
    }

    /**
     * A directory queues only entries whose names contain ".mp4", so the .jpg thumbnails are never
     * recorded as separate entries. Queued entries keep the task's type, which lets VIDEO and
     * FAV_VIDEO share this path.
     */
    private void parseVideo(TaskInfo task) {
        if (task.path.exists()) {
            if (task.path.isDirectory()) {
                File[] files = getFolderFiles(task.path, new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.getName().contains(".mp4");
                    }
                });
                if (files != null) {
                    for (File file : files) {
                        TaskInfo newTask = new TaskInfo();
                        newTask.type = task.type;
                        newTask.path = file;
                        tasks.add(newTask);
                    }
                }
            } else {
                FileInfo info = getFileInfo(task.type, task.path);
                if (info.size > 0) {
                    mmData.addFileInfo(info);
                }
            }
        }
    }

    /**
     * Same expansion as parseVoice, but it keeps the task's favourite type on every child.
     */
    private void parseFavoriteVoiceOrImage(TaskInfo task) {
        if (task.path.exists()) {
            if (task.path.isDirectory()) {
                File[] files = getFolderFiles(task.path, new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return !pathname.getName().equals(".nomedia");
                    }
                });
                if (files != null) {
                    for (File file : files) {
                        TaskInfo newTask = new TaskInfo();
                        newTask.type = task.type;
                        newTask.path = file;
                        tasks.add(newTask);
                    }
                }
            } else {
                FileInfo info = getFileInfo(task.type, task.path);
                if (info.size > 0) {
                    mmData.addFileInfo(info);
                }
            }
        }
    }

    /**
     * Returns the cached listing for the path if MmConfig has one. Otherwise it lists with the
     * filter and caches the result along with the folder's last-modified time. A null listing is
     * not cached.
     */
    private File[] getFolderFiles(File path, FileFilter fileFilter) {
        File[] files = null;
        MmConfig.FolderItem fileCacheFolder = mmConfig.getFolder(path);
        if (fileCacheFolder != null) {
            files = fileCacheFolder.files;
        } else {
            files = path.listFiles(fileFilter);
            if (files != null) {
                MmConfig.FolderItem folderItem = new MmConfig.FolderItem();
                folderItem.time = path.lastModified();
                folderItem.files = files;
                mmConfig.cacheFolder(path, folderItem);
            }
        }
        return files;
    }

    /**
     * Takes size and time from the MmConfig file cache when present. Otherwise it reads them from
     * disk and caches them, so later scans avoid measuring sizes again.
     */
    private FileInfo getFileInfo(FileType fileType, File path) {
        FileInfo fileInfo = new FileInfo();
        MmConfig.FileItem fileCacheFile = mmConfig.getFile(path);
        if (fileCacheFile != null) {
            fileInfo.size = fileCacheFile.size;
            fileInfo.time = fileCacheFile.time;
            fileInfo.path = path.getAbsolutePath();
        } else {
            fileInfo.time = path.lastModified();
            fileInfo.size = FileSizeUtil.getFileSize(path);
            fileInfo.path = path.getAbsolutePath();
            mmConfig.cacheFile(path, fileInfo.time, fileInfo.size);
        }
        // The thumbnail path is derived by name only, with no check that the file exists.
        if (fileType == FileType.VIDEO || fileType == FileType.FAV_VIDEO) {
            fileInfo.thumb = fileInfo.path.replace(".mp4", ".jpg");
        }
        fileInfo.type = fileType;
        return fileInfo;
    }

    /**
     * Media roots are fixed subfolders of rootPath. Favourite roots come from MmUtil, and no task
     * is queued when that path is empty.
     */
    private void addTask(FileType type) {
        TaskInfo task = new TaskInfo();
        task.type = type;

        switch (type) {
            case VOICE:
                task.path = new File(rootPath + "/voice2");
                break;
            case IMAGE:
                task.path = new File(rootPath + "/image2");
                break;
            case VIDEO:
                task.path = new File(rootPath + "/video");
                break;
            case FAV_IMAGE:
            case FAV_VOICE:
            case FAV_VIDEO:
                String path = MmUtil.getFavoritePath(type);
                if (!TextUtils.isEmpty(path)) {
                    task.path = new File(path);
                }
                break;
        }
        if (task.path != null) {
            tasks.add(task);
        }
    }

    /**
     * Handles up to 3000 tasks per posted job and gives up the thread after one second. It then
     * re-posts itself, so other jobs queued on the handler run between batches.
     */
    private void doTask() {
        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();
                for (int i = 0; i < 3000; i++) {
                    // The queue must not be empty here. parse always queues the image and video
                    // roots, and reLoadFav checks before calling.
                    TaskInfo task = tasks.get(0);

                    tasks.remove(0);
                    switch (task.type) {
                        case VOICE:
                            parseVoice(task.path);
                            break;
                        case IMAGE:
                            parseImage(task.path);
                            break;
                        case VIDEO:
                        case FAV_VIDEO:
                            parseVideo(task);
                            break;
                        case FAV_VOICE:
                        case FAV_IMAGE:
                            parseFavoriteVoiceOrImage(task);
                            break;
                    }

                    // The last task is done, so a final progress event is sent, then the models
                    // are built and readiness posted. The cache is saved only after that.
                    if (tasks.isEmpty()) {
                        notifySyncProgress();

                        mmData.build();

                        notifyDataReady();
                        mmConfig.save();
                        return;
                    } else {
                        long cur = System.currentTimeMillis();
                        // After 100 ms, each task may try to post progress, and notifySyncProgress
                        // applies its own 30 ms limit.
                        if (cur > (begin + 1000)) {
                            break;
                        } else if (cur > (begin + 100)) {
                            notifySyncProgress();
                        }
                    }
                }

                if (!tasks.isEmpty()) {
                    notifySyncProgress();
                    doTask();
                }
            }
        });
    }

    /**
     * Feeds the remaining task count into ParseProgress. It posts only when progress reaches 100
     * or when more than 30 ms have passed since the last post, so a call 20 ms after a post at 50%
     * is dropped.
     */
    private void notifySyncProgress() {
        int voice = mmData.getFileListCount(FileType.VOICE);
        int image = mmData.getFileListCount(FileType.IMAGE);
        int video = mmData.getFileListCount(FileType.VIDEO);
        parseProgress.setTaskCount(tasks.size());
        Log.d(TAG, "task:" + tasks.size() + ", voice:" + voice + ", image:" + image + ", video:" + video + ", percent" + parseProgress.getProgress());
        long cur = System.currentTimeMillis();

        if (parseProgress.getProgress() >= 100 || cur > (preNotify + 30)) {
            EventBusHelper.SyncProgress data = new EventBusHelper.SyncProgress(parseProgress.getProgress(), voice, image, video);
            EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.SYNC_PROGRESS, data));
            preNotify = cur;
        }
    }

    /**
     * A pending favourite change is reported once with its stored event type and then cleared. Any
     * other case posts DATA_READY.
     */
    private void notifyDataReady() {
        dataReady = true;

        if (favorites.isDataChanged()) {
            favorites.setDataChanged(false);
            EventBus.getDefault().post(new EventBusHelper.Event(favorites.getUpdateType()));
        } else {
            EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.DATA_READY));
        }
    }
}
