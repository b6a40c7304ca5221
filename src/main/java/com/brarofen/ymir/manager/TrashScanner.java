/*
 * Measures how many bytes several cache categories occupy under a fixed folder on external
 * storage, working on a background thread. prepare() must run first, because it creates the
 * HandlerThread handler and the scanItems work list that scheduleScan and startScan use. startScan
 * resets the totals, seeds the list with four fixed cache folders plus six folders per user
 * directory, and posts a ScanBatchTask. scanItem then grows the list with each directory's
 * children and adds each file's length to its category total. Progress and completion are posted
 * as EventMessages on the default EventBus.
 */
package com.brarofen.ymir.manager;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.helper.EventMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 扫描得到微信垃圾的封装实现类
 */
public final class TrashScanner {

    private static final String TAG = MmCacheScanner.class.getSimpleName();

    // 配置
    boolean cleanMmCache;
    boolean cleanFriendCache;
    boolean cleanFavCache;
    boolean cleanAvatarCache;
    boolean cleanMediaCache;

    // 状态
    boolean scanning;
    /**
     * Its current value is set to the work list's size on each progress report, and it is reset at
     * the start of each scan.
     */
    ProgressTracker counter = new ProgressTracker();

    // 大小
    long mmCacheSize;
    long friendCacheSize;
    long favCacheSize;
    long avatarCacheSize;
    long mediaCacheSize;

    // Worker
    Handler handler;
    /**
     * Grows while a scan runs, because scanItem appends children, so its size counts every entry
     * queued so far.
     */
    List<ScanItem> scanItems;

    /**
     * Every category starts enabled and every total at 0; handler and scanItems stay null until
     * prepare() runs.
     */
    public TrashScanner() {
        mmCacheSize = 0;
        friendCacheSize = 0;
        favCacheSize = 0;
        avatarCacheSize = 0;
        mediaCacheSize = 0;
        scanning = false;
        cleanFriendCache = true;
        cleanFavCache = true;
        cleanAvatarCache = true;
        cleanMmCache = true;
        cleanMediaCache = true;
    }

    /**
     * 扫描结束，发出完成事件
     */
    void onScanComplete() {
        // scanning is cleared before the event is posted, so startScan accepts a new request from
        // this point on.
        scanning = false;
        EventBus.getDefault().post(new EventMessage(EventBusHelper.Type.SCAN_COMPLETE));
    }

    /**
     * 更新扫描进度，发出进度事件
     */
    void onScanProgress() {
        counter.setCurrent(scanItems.size());
        EventBus.getDefault().post(new EventMessage(EventBusHelper.Type.SCAN_PROGRESS));
    }

    /**
     * The worker thread is created only once and then reused; each call still installs a new empty
     * work list and clears scanning.
     */
    public final void prepare() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        scanItems = new ArrayList<ScanItem>();
        scanning = false;
    }

    public final void setCleanMmCache(boolean cleanMmCache) {
        this.cleanMmCache = cleanMmCache;
    }

    public final void setCleanFriendCache(boolean cleanFriendCache) {
        this.cleanFriendCache = cleanFriendCache;
    }

    public final void setCleanFavCache(boolean cleanFavCache) {
        this.cleanFavCache = cleanFavCache;
    }

    public final void setCleanAvatarCache(boolean cleanAvatarCache) {
        this.cleanAvatarCache = cleanAvatarCache;
    }

    public final void setCleanMediaCache(boolean cleanMediaCache) {
        this.cleanMediaCache = cleanMediaCache;
    }

    /**
     * 调度扫描清除动作
     */
    public final void scheduleScan() {
        // Runs a CleanTask on the worker thread 3000 ms later; prepare() must have run first.
        handler.postDelayed(new CleanTask(this), 3 * 1000L);
    }

    /**
     * A call made while scanning is true is ignored, so only one scan runs at a time.
     */
    public final void startScan() {
        if (!scanning) {
            mmCacheSize = 0;
            friendCacheSize = 0;
            favCacheSize = 0;
            avatarCacheSize = 0;
            mediaCacheSize = 0;

            scanning = true;
            counter.reset();

            // With two user directories, for example, the list starts with 4 + 2 × 6 = 16 items
            // before any are expanded.
            scanItems.clear();
            String microMsgPath = getMicroMsgPath();
            scanItems.add(new ScanItem(ScanType.MM_CACHE, new File(microMsgPath + "Cache/")));
            scanItems.add(new ScanItem(ScanType.MM_CACHE, new File(microMsgPath + "CheckResUpdate/")));
            scanItems.add(new ScanItem(ScanType.MM_CACHE, new File(microMsgPath + "WebviewCache/")));
            scanItems.add(new ScanItem(ScanType.MM_CACHE, new File(microMsgPath + "xlog/")));
            // listFiles gives null when the folder is missing or unreadable, which leaves only the
            // four fixed folders.
            File[] microDirs = listMicroMsgUserDirs();
            if (microDirs != null) {
                for (File microDir : microDirs) {
                    scanItems.add(new ScanItem(ScanType.FRIEND_CACHE, new File(microDir.getPath() + "/sns/")));
                    scanItems.add(new ScanItem(ScanType.FRIEND_CACHE, new File(microDir.getPath() + "/sfs/")));
                    scanItems.add(new ScanItem(ScanType.FAV_CACHE, new File(microDir.getPath() + "/favorite/")));
                    scanItems.add(new ScanItem(ScanType.AVATOR_CACHE, new File(microDir.getPath() + "/avatar/")));
                    scanItems.add(new ScanItem(ScanType.MEDIA_CACHE, new File(microDir.getPath() + "/image/")));
                    scanItems.add(new ScanItem(ScanType.MEDIA_CACHE, new File(microDir.getPath() + "/music/")));
                }
            }
            // The four cache folders are always queued, so the batch runs even without user folders.
            handler.post(new ScanBatchTask(this));
        }
    }

    /**
     * Root of the scanned folder tree; it ends in a slash, so subfolder names are appended
     * directly.
     */
    static String getMicroMsgPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/";
    }

    static File[] listMicroMsgUserDirs() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/";
        return new File(path).listFiles(new ScanDirFilter());
    }

    // 获取扫描的进度百分比
    public final int getScannedCount() {
        return counter.getPercent();
    }

    public final long getMediaCacheSize() {
        return mediaCacheSize;
    }

    public final long getMmCacheSize() {
        return mmCacheSize;
    }

    public final long getFriendCacheSize() {
        return friendCacheSize;
    }

    public final long getFavCacheSize() {
        return favCacheSize;
    }

    public final long getAvatarCacheSize() {
        return avatarCacheSize;
    }

    /**
     * 扫描单个条目：目录则展开子项加入待扫描列表，文件则累计到对应类型的大小
     */
    void scanItem(ScanItem item) {
        // A path that no longer exists is skipped; directories add no bytes themselves, only their
        // files do.
        if (item.file.exists()) {
            if (item.file.isDirectory()) {
                // Children are added with the parent's category, so nested files count toward the
                // same total; a null listing adds nothing.
                File[] files = item.file.listFiles(new NonSnsPathFilter());
                if (files != null) {
                    for (File file : files) {
                        scanItems.add(new ScanItem(item.type, file));
                    }
                }
            } else {
                // length() is 0 for a file that vanished between the checks, so such a file adds
                // nothing.
                long length = item.file.length();
                switch (item.type) {
                    case MM_CACHE:
                        mmCacheSize += length;
                        break;
                    case FRIEND_CACHE:
                        friendCacheSize += length;
                        break;
                    case FAV_CACHE:
                        favCacheSize += length;
                        break;
                    case AVATOR_CACHE:
                        avatarCacheSize += length;
                        break;
                    case MEDIA_CACHE:
                        mediaCacheSize += length;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 文件扫描的类型枚举值定义
     */
    enum ScanType {
        /**
         * Each value selects which size total in scanItem receives a file's bytes.
         */
        MM_CACHE, FRIEND_CACHE, FAV_CACHE, AVATOR_CACHE, MEDIA_CACHE;
    }

}
