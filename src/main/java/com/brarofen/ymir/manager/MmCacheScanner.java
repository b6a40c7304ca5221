/*
 * Scans media cache folders on external storage into a FileCacheStore on a background
 * HandlerThread. start creates the thread and posts InitScanTask, which finds the account folders
 * and fills scanTasks. ScanQueueTask then drains that queue in time-limited slices through the
 * scan methods here. Each scan method either expands a directory into child tasks at the end of
 * the queue or adds a non-empty file to the cache. When the queue is empty, the models are built
 * and notifyScanState announces the result on the default EventBus; the methods that post to
 * handler need start to have run first.
 */
package com.brarofen.ymir.manager;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.brarofen.base.StorageManager;
import com.brarofen.ymir.helper.EventBusHelper.Type;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.helper.TripleInt;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;
import com.brarofen.ymir.util.FileSizeUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

public class MmCacheScanner {
	private static final String tag = MmCacheScanner.class.getSimpleName();
	/**
	 * Created by start on its own thread and null until then, so reloadFavorites, deleteFiles,
	 * exportFiles and addFavorites need start to have run first.
	 */
	Handler handler;
	private ThumbnailCache thumbnailCache = new ThumbnailCache(this);
	FileCacheStore cache = new FileCacheStore();
	ProgressTracker progress = new ProgressTracker();
	MmConfig config = new MmConfig();
	StorageHelper state = new StorageHelper();
	/**
	 * Time of the last progress event, which postProgress uses to limit how often it posts.
	 */
	long lastPostTime = 0L;
	/**
	 * FIFO work queue: tasks are taken from index 0 and children are appended at the end, so
	 * folders are walked breadth-first.
	 */
	List<MediaFileInfo> scanTasks = new ArrayList<MediaFileInfo>();
	/**
	 * Account folders from findStorageRoots; in each FolderSize, size holds the folder's
	 * last-modified time, not a byte count.
	 */
	List<FolderSize> storageRoots = new ArrayList<FolderSize>();
	private boolean scanFinished = false;

	/**
	 * Adds one task per storage root for the subfolder of the type; root "/sd/x/abc" with IMAGE,
	 * for example, gives "/sd/x/abc/image2". A path is queued only if it exists as a directory.
	 */
	static void queueScanTasks(MmCacheScanner scanner, FileType fileType) {
		List<FolderSize> roots = scanner.storageRoots;
		if (StorageHelper.fromFavType(fileType) != fileType) {
			// The favourite folders do not depend on the account: one task for all of them.
			roots = Collections.singletonList(new FolderSize());
		}
		for (FolderSize storageRoot : roots) {
			String rootPath = storageRoot.path;
			MediaFileInfo fileInfo = new MediaFileInfo();
			fileInfo.type = fileType;

			switch (fileType) {
				case VOICE:
					fileInfo.file = new File(rootPath + "/voice2");
					break;
				case IMAGE:
					fileInfo.file = new File(rootPath + "/image2");
					break;
				case VIDEO:
					fileInfo.file = new File(rootPath + "/video");
					break;
				case FAV_IMAGE:
				case FAV_VIDEO:
				case FAV_VOICE:
					// Favorite types use a directory from StorageHelper that does not depend on
					// rootPath, and are queued once.
					String favDir = StorageHelper.getFileDir(fileType);
					if (!TextUtils.isEmpty(favDir)) {
						fileInfo.file = new File(favDir);
					}
					break;
				default:
					break;
			}

			if (fileInfo.file != null && fileInfo.file.isDirectory()) {
				scanner.scanTasks.add(fileInfo);
			}
		}
	}

	/**
	 * Looks for account folders in primary external storage first. If it finds none, it tries each
	 * other storage directory from StorageManager, skipping the primary one, and keeps the first
	 * that yields any. The results are appended to storageRoots, not put in its place, and then
	 * sorted with FolderSizeComparator.
	 */
	static void findStorageRoots(MmCacheScanner scanner) {
		String sdcardDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File[] dirs = scanner.listMicroMsgFiles(sdcardDir);
		if (dirs == null || dirs.length == 0) {
			for (String dir : StorageManager.getInstance()
					.getExternalStorageDirectories()) {
				if (!dir.equals(sdcardDir)) {
					dirs = scanner.listMicroMsgFiles(dir);
					if (dirs != null && dirs.length > 0) {
						break;
					}
				}
			}
		}

		if (dirs != null) {
			for (File dir : dirs) {
				FolderSize folderSize = new FolderSize();
				folderSize.size = dir.lastModified();
				folderSize.path = dir.getAbsolutePath();
				scanner.storageRoots.add(folderSize);
			}

			Collections.sort(scanner.storageRoots, new FolderSizeComparator());
		}
	}

	/**
	 * Posts a new ScanQueueTask, so each slice of the queue runs as a separate handler message.
	 */
	static void postScanQueue(MmCacheScanner scanner) {
		scanner.handler.post(new ScanQueueTask(scanner));
	}

	/**
	 * Sets the tracker from the queue size and posts SYNC_PROGRESS carrying the percent, the image
	 * count and the video count. An event is posted at 100 percent, or when more than 30 ms have
	 * passed since the last post: with the last post at 1000, a call at 1020 posts nothing and a
	 * call at 1031 posts.
	 */
	static void postProgress(MmCacheScanner scanner) {
		int voiceCount = scanner.cache.getCount(FileType.VOICE);
		int imageCount = scanner.cache.getCount(FileType.IMAGE);
		int videoCount = scanner.cache.getCount(FileType.VIDEO);
		scanner.progress.setCurrent(scanner.scanTasks.size());
		// progress summary that is built but not used
		new StringBuilder("task:").append(scanner.scanTasks.size()).append(", voice:").append(voiceCount)
				.append(", image:").append(imageCount).append(", video:").append(videoCount)
				.append(", percent").append(scanner.progress.getPercent());

		long now = System.currentTimeMillis();
		if (scanner.progress.getPercent() >= 100 || now > scanner.lastPostTime + 30L) {
			TripleInt progress = new TripleInt(scanner.progress.getPercent(), imageCount, videoCount);
			EventBus.getDefault().post(new EventMessage(Type.SYNC_PROGRESS, progress));
			scanner.lastPostTime = now;
		}
	}

	/**
	 * The first call creates the thread, resets progress and the item lists, and posts
	 * InitScanTask after 300 ms. Later calls only announce the state again once the scan has
	 * finished, so a call made during a scan does nothing.
	 */
	public final void start() {
		if (this.handler == null) {
			HandlerThread thread = new HandlerThread(tag);
			thread.start();
			this.handler = new Handler(thread.getLooper());
			this.scanFinished = false;
			this.progress.reset();
			this.cache.clearAll();
			this.handler.postDelayed(new InitScanTask(this), 300L);
		}

		if (this.scanFinished) {
			this.notifyScanState();
		}
	}
	
	/**
	 * Favourites are rescanned only while the selection state is active: it posts DATA_RELOAD_FAV,
	 * clears the favourite image and video lists and posts FavReloadTask after 300 ms. Otherwise
	 * it only announces the current state.
	 */
	public final void reloadFavorites() {
		if (this.state.isSelecting()) {
			EventBus.getDefault().post(new EventMessage(Type.DATA_RELOAD_FAV));
			this.scanFinished = false;
			this.progress.reset();
			this.cache.clearFavorites();
			this.handler.postDelayed(new FavReloadTask(this), 300L);
		} else {
			this.notifyScanState();
		}
	}

	public final boolean isDataReady() {
		return this.scanFinished;
	}

	public final Handler getHandler() {
		return this.handler;
	}

	public final ThumbnailCache getThumbnailLoader() {
		return this.thumbnailCache;
	}

	public final FileCacheStore getFileCacheStore() {
		return this.cache;
	}

	/**
	 * These three jobs run on the handler thread, after any scan work already posted there.
	 */
	public final void deleteFiles(FileType fileType) {
		this.handler.post(new DeleteFilesTask(this, fileType));
	}

	public final void exportFiles(FileType fileType) {
		this.handler.post(new ExportFilesTask(this, fileType));
	}

	public final void addFavorites(FileType fileType) {
		this.handler.post(new AddFavoriteTask(this, fileType));
	}

	/**
	 * Lists the account folders under a fixed cache path inside storageDir, through the listing
	 * cache.
	 */
	private File[] listMicroMsgFiles(String storageDir) {
		File micromsgDir = new File(storageDir + "/tencent/MicroMsg/");
		return this.listFilesCached(micromsgDir, new CacheDirFilter());
	}

	/**
	 * Returns the listing cached in config for this folder when there is one, whatever filter is
	 * passed. Otherwise it lists with the filter and caches the result together with the folder's
	 * last-modified time. A null listing is not cached, so it is tried again next time.
	 */
	private File[] listFilesCached(File file, FileFilter dirFilter) {
		File[] files;

		MmConfig.FolderItem item = this.config.getFolderItem(file);
		if (item != null) {
			files = item.files;
		} else {
			files = file.listFiles(dirFilter);
			if (files != null) {
				item = new MmConfig.FolderItem();
				item.time = file.lastModified();
				item.files = files;
				this.config.putFolderItem(file, item);
			}
		}

		return files;
	}

	/**
	 * Takes size and time from the config cache when present; otherwise it reads lastModified and
	 * the file size and caches them. For video types, displayName is the path with ".mp4" replaced
	 * by ".jpg", so "/v/a.mp4" becomes "/v/a.jpg".
	 */
	private MediaItem buildMediaFile(FileType fileType, File file) {
		MediaItem item = new MediaItem();
		MmConfig.FileItem fileItem = this.config.getFileItem(file);
		if (fileItem != null) {
			item.size = fileItem.size;
			item.addedTime = fileItem.time;
			item.path = file.getAbsolutePath();
		} else {
			item.addedTime = file.lastModified();
			item.size = FileSizeUtil.getFileSize(file);
			item.path = file.getAbsolutePath();
			this.config.putFileItem(file, item.addedTime, item.size);
		}

		if (fileType == FileType.VIDEO || fileType == FileType.FAV_VIDEO) {
			item.displayName = item.path.replace(".mp4", ".jpg");
		}

		item.type = fileType;

		return item;
	}

	/**
	 * Marks the scan finished. If the selection state is active, it ends that state and posts the
	 * selection-mode event; otherwise it posts DATA_READY.
	 */
	final void notifyScanState() {
		this.scanFinished = true;
		if (this.state.isSelecting()) {
			this.state.setSelecting(false);
			EventBus.getDefault().post(new EventMessage(this.state.getSelectMode()));
		} else {
			EventBus.getDefault().post(new EventMessage(Type.DATA_READY));
		}
	}

	/**
	 * For a directory, each child that VoiceFileFilter passes is queued as a VOICE task. A file is
	 * added to the cache only if its size is above zero, and a path that does not exist is
	 * skipped.
	 */
	static void scanVoice(MmCacheScanner scanner, File voiceFile) {
		if (voiceFile.exists()) {
			if (voiceFile.isDirectory()) {
				File[] voiceFiles = scanner.listFilesCached(voiceFile, new VoiceFileFilter());
				if (voiceFiles != null) {
					for (File childVoiceFile : voiceFiles) {
						MediaFileInfo newTask = new MediaFileInfo();
						newTask.type = FileType.VOICE;
						newTask.file = childVoiceFile;
						scanner.scanTasks.add(newTask);
					}
				}
			} else {
				MediaItem voiceItem = scanner.buildMediaFile(FileType.VOICE, voiceFile);
				if (voiceItem.size > 0L) {
					scanner.cache.addItem(voiceItem);
				}
			}
		}
	}

	/**
	 * Works like scanVoice, but children are filtered with NoMediaFileFilter and a file is added
	 * only when its name contains a dot.
	 */
	static void scanImage(MmCacheScanner scanner, File imageFile) {
		if (imageFile.exists()) {
			if (imageFile.isDirectory()) {
				File[] imageFiles = scanner.listFilesCached(imageFile, new NoMediaFileFilter());
				if (imageFiles != null) {
					for (File childImageFile : imageFiles) {
						MediaFileInfo newImageTask = new MediaFileInfo();
						newImageTask.type = FileType.IMAGE;
						newImageTask.file = childImageFile;
						scanner.scanTasks.add(newImageTask);
					}
				}
			} else if (imageFile.getName().contains(".")) {
				MediaItem imageItem = scanner.buildMediaFile(FileType.IMAGE, imageFile);
				if (imageItem.size > 0L) {
					scanner.cache.addItem(imageItem);
				}
			}
		}
	}

	/**
	 * Children keep the type of the task, so a FAV_VIDEO folder yields FAV_VIDEO items.
	 */
	static void scanVideo(MmCacheScanner scanner, MediaFileInfo task) {
		if (task.file.exists()) {
			if (task.file.isDirectory()) {
				File[] videoFiles = scanner.listFilesCached(task.file, new Mp4FileFilter());
				if (videoFiles != null) {
					for (File childVideoFile : videoFiles) {
						MediaFileInfo newVideoTask = new MediaFileInfo();
						newVideoTask.type = task.type;
						newVideoTask.file = childVideoFile;
						scanner.scanTasks.add(newVideoTask);
					}
				}
			} else {
				MediaItem videoItem = scanner.buildMediaFile(task.type, task.file);
				if (videoItem.size > 0L) {
					scanner.cache.addItem(videoItem);
				}
			}
		}
	}

	/**
	 * Serves FAV_IMAGE and FAV_VOICE: every child except ".nomedia" is queued with the type of the
	 * task, and non-empty files go to the cache, where addItem dates them from their names.
	 */
	static void scanFavorite(MmCacheScanner scanner, MediaFileInfo task) {
		if (task.file.exists()) {
			if (task.file.isDirectory()) {
				File[] favFiles = scanner.listFilesCached(task.file, new NoMediaFilter());
				if (favFiles != null) {
					for (File someFavFile : favFiles) {
						MediaFileInfo newFavTask = new MediaFileInfo();
						newFavTask.type = task.type;
						newFavTask.file = someFavFile;
						scanner.scanTasks.add(newFavTask);
					}
				}
			} else {
				MediaItem favItem = scanner.buildMediaFile(task.type, task.file);
				if (favItem.size > 0L) {
					scanner.cache.addItem(favItem);
				}
			}
		}
	}
}
