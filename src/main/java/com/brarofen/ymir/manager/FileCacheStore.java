/*
 * Holds scan results per file type as a flat list of media items and a list of display models
 * built from it. While scanning, the scanner adds items one by one with addItem. It then calls
 * buildModels once, which sorts every list and groups the items into day headers and rows of up to
 * three. Selection flags live on the items: markRecent sets them for one day and announces the
 * change on the default EventBus, and clearMarks resets them. The lists are plain ArrayLists and
 * no method synchronizes, so every caller must stay on one thread.
 */
package com.brarofen.ymir.manager;

import android.text.format.DateUtils;

import com.brarofen.ymir.helper.EventBusHelper.Type;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;
import com.brarofen.ymir.model.MmModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

public class FileCacheStore {
	private static final String tag = FileCacheStore.class.getSimpleName();
	/**
	 * Six item lists, one per file type, chosen through getFiles; setFiles can swap any of them
	 * for a caller's list.
	 */
	private List<MediaItem> voiceFiles = new ArrayList<MediaItem>();
	private List<MediaItem> imageFiles = new ArrayList<MediaItem>();
	private List<MediaItem> videoFiles = new ArrayList<MediaItem>();
	private List<MediaItem> favVoiceFiles = new ArrayList<MediaItem>();
	private List<MediaItem> favImageFiles = new ArrayList<MediaItem>();
	private List<MediaItem> favVideoFiles = new ArrayList<MediaItem>();
	/**
	 * Six model lists, which buildModels replaces as whole lists instead of clearing them;
	 * clearAll leaves them untouched.
	 */
	private List<MmModel> imageModels = new ArrayList<MmModel>();
	private List<MmModel> voiceModels = new ArrayList<MmModel>();
	private List<MmModel> videoModels = new ArrayList<MmModel>();
	private List<MmModel> favImageModels = new ArrayList<MmModel>();
	private List<MmModel> favVoiceModels = new ArrayList<MmModel>();
	private List<MmModel> favVideoModels = new ArrayList<MmModel>();

	/**
	 * Empties every item list in place; the null check covers a list that setFiles replaced with
	 * null.
	 */
	public final void clearAll() {
		FileType[] types = FileType.values();
		int typesLength = types.length;
		for (int i = 0; i < typesLength; i++) {
			FileType type = types[i];
			List<MediaItem> files = this.getFiles(type);
			if (files != null) {
				files.clear();
			}
		}
	}

	/**
	 * Empties only the favourite image and video lists; favourite voice items stay.
	 */
	public final void clearFavorites() {
		this.getFiles(FileType.FAV_IMAGE).clear();
		this.getFiles(FileType.FAV_VIDEO).clear();
	}

	/**
	 * Returns the live model list, not a copy, or null for any type the switch does not list.
	 */
	public final List<MmModel> getModels(FileType type) {
		List<MmModel> models = null;
		switch (type) {
				case VOICE:
					models = this.voiceModels;
					break;
				case IMAGE:
					models = this.imageModels;
					break;
				case VIDEO:
					models = this.videoModels;
					break;
				case FAV_VOICE:
					models = this.favVoiceModels;
					break;
				case FAV_IMAGE:
					models = this.favImageModels;
					break;
				case FAV_VIDEO:
					models = this.favVideoModels;
					break;
		}

		return models;
	}

	/**
	 * Returns the live item list, which addItem, markRecent and clearMarks modify directly; null
	 * for any type the switch does not list.
	 */
	public final List<MediaItem> getFiles(FileType type) {
		List<MediaItem> files = null;
		switch (type) {
				case VOICE:
					files = this.voiceFiles;
					break;
				case IMAGE:
					files = this.imageFiles;
					break;
				case VIDEO:
					files = this.videoFiles;
					break;
				case FAV_VOICE:
					files = this.favVoiceFiles;
					break;
				case FAV_IMAGE:
					files = this.favImageFiles;
					break;
				case FAV_VIDEO:
					files = this.favVideoFiles;
					break;
		}

		return files;
	}

	/**
	 * Keeps the given reference itself, so later changes by the caller show through; a null list
	 * makes getCount return 0.
	 */
	public final void setFiles(FileType type, List<MediaItem> files) {
		switch (type) {
			case VOICE:
				this.voiceFiles = files;
				break;
			case IMAGE:
				this.imageFiles = files;
				break;
			case VIDEO:
				this.videoFiles = files;
				break;
			case FAV_VOICE:
				this.favVoiceFiles = files;
				break;
			case FAV_IMAGE:
				this.favImageFiles = files;
				break;
			case FAV_VIDEO:
				this.favVideoFiles = files;
				break;
		}
	}

	public final int getCount(FileType type) {
		List<MediaItem> files = this.getFiles(type);
		return files != null ? files.size() : 0;
	}

	/**
	 * Counts the leading items added after the start of the current UTC day and stops at the first
	 * older one, so it relies on newer items coming first.
	 */
	public final int countToday(FileType fileType) {
		long day = System.currentTimeMillis();
		// Rounds down to a whole day since the epoch: at 1.5 days after the epoch, half a day is
		// subtracted, which leaves the UTC midnight that starts day 1.
		day -= day % DateUtils.DAY_IN_MILLIS;

		List<MediaItem> files = this.getFiles(fileType);
		int count = 0;
		for (Iterator<MediaItem> iterator = files.iterator(); iterator
				.hasNext();) {
			MediaItem mediaItem = iterator.next();
			if (mediaItem.addedTime > day) {
				++count;
			} else {
				break;
			}
		}

		return count;
	}

	/**
	 * Appends the item to the list for its type; an item whose type has no list is dropped without
	 * notice.
	 */
	public final void addItem(MediaItem mm) {
		List<MediaItem> files = this.getFiles(mm.type);
		if (files != null) {
			boolean favorite;
			switch (mm.type) {
				case FAV_VOICE:
				case FAV_IMAGE:
				case FAV_VIDEO:
					favorite = true;
					break;
				default:
					favorite = false;
					break;
			}

			// favorite items take their time from the date at the start of the file name
			if (favorite) {
				// Cuts the path down to its last segment: "/a/fav/name/" becomes "/a/fav/name" and
				// then "name". A path whose only slash is at index 0 is kept whole.
				String path = mm.path;
				if (path.endsWith("/")) {
					path = path.substring(0, path.length() - 1);
				}

				int pos = path.lastIndexOf("/");
				if (pos > 0 && pos < path.length() - 1) {
					path = path.substring(pos + 1);
				}

				// A name shorter than 19 characters does not parse and gives 0.
				path = path.substring(0, Math.min(19, path.length()));
				mm.addedTime = StorageHelper.parseDateTime(path);
			}

			files.add(mm);
		}
	}

	/**
	 * Sorts every list with ItemTimeComparator, then rebuilds the models for each type: a header
	 * each time the day changes, followed by rows of at most three items. For example, items a, b,
	 * c, d on day D and item e on day E give header D, row [a, b, c], row [d], header E, row [e].
	 */
	public final void buildModels() {
		Iterator<MediaItem> iterator;

		FileType[] types = FileType.values();
		for (FileType type : types) {
			Collections.sort(this.getFiles(type), new ItemTimeComparator());
		}

		for (FileType type : FileType.values()) {
			List<MediaItem> files = this.getFiles(type);

			List<MmModel> models = new ArrayList<MmModel>();
			MmModel tempModel = null;
			// lastDay starts at 0, so items from the first epoch day get no header: the first such
			// item reaches the last branch and opens a row directly.
			long lastDay = 0L;

			iterator = files.iterator();
			while (iterator.hasNext()) {
				MediaItem mmItem = iterator.next();
				long day = mmItem.addedTime / DateUtils.DAY_IN_MILLIS;
				if (day != lastDay) {
					lastDay = day;
					MmModel headerModel = new MmModel(
							StorageHelper.toMmModelType(type, true));
					// The header stores the start of its day in milliseconds in totalSize; day 2,
					// for example, gives 2 × DAY_IN_MILLIS.
					headerModel.totalSize = DateUtils.DAY_IN_MILLIS * day;
					models.add(headerModel);

					tempModel = new MmModel(
							StorageHelper.toMmModelType(type, false));
					tempModel.items.add(mmItem);
					models.add(tempModel);
				} else if (tempModel != null && tempModel.items.size() != 3) {
					tempModel.items.add(mmItem);
				} else {
					tempModel = new MmModel(
							StorageHelper.toMmModelType(type, false));
					tempModel.items.add(mmItem);
					models.add(tempModel);
				}
			}

			// The new list replaces the old one, so lists that getModels returned earlier still
			// hold the previous models.
			switch (type) {
				case VOICE:
					this.voiceModels = models;
					break;
				case IMAGE:
					this.imageModels = models;
					break;
				case VIDEO:
					this.videoModels = models;
					break;
				case FAV_VOICE:
					this.favVoiceModels = models;
					break;
				case FAV_IMAGE:
					this.favImageModels = models;
					break;
				case FAV_VIDEO:
					this.favVideoModels = models;
					break;
			}
		}
	}

	/**
	 * Marks as selected the items whose addedTime falls in [day, day + one day). The loop stops at
	 * the first item older than day, so it relies on newer items coming first.
	 */
	public final void markRecent(FileType fileType, long day) {
		long nextDay = day + DateUtils.DAY_IN_MILLIS;
		List<MediaItem> files = this.getFiles(fileType);

		for (Iterator<MediaItem> iterator = files.iterator(); iterator
				.hasNext();) {
			MediaItem mediaItem = iterator.next();
			if (mediaItem.addedTime < day) {
				break;
			}

			if (mediaItem.addedTime < nextDay) {
				mediaItem.selected = true;
			}
		}

		EventBus eventBus = EventBus.getDefault();
		Type eventType;
		// Voice and image each post their own event; every other type, favourites included, posts
		// VIDEO_DATA_CHANGE.
		switch (fileType) {
			case VOICE:
				eventType = Type.VOICE_DATA_CHANGE;
				break;
			case IMAGE:
				eventType = Type.IMAGE_DATA_CHANGE;
				break;
			default:
				eventType = Type.VIDEO_DATA_CHANGE;
		}

		eventBus.post(new EventMessage(eventType));
	}

	/**
	 * Clears the selection flag on every item of the type and, unlike markRecent, posts no event.
	 */
	public final void clearMarks(FileType fileType) {
		List<MediaItem> files = this.getFiles(fileType);
		for (Iterator<MediaItem> iterator = files.iterator(); iterator
				.hasNext();) {
			MediaItem mediaItem = iterator.next();
			mediaItem.selected = false;
		}
	}
}
