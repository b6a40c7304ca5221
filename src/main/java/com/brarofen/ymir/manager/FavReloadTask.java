/*
 * Runs on the scanner's handler to rescan favourites: it queues the favourite image and video
 * folders, then posts the queue-draining task.
 */
package com.brarofen.ymir.manager;

import com.brarofen.ymir.model.FileType;

final class FavReloadTask implements Runnable {
	FavReloadTask(MmCacheScanner mmCacheScanner) {
		owner = mmCacheScanner;
	}

	private MmCacheScanner owner;

	@Override
	public final void run() {
		MmCacheScanner.queueScanTasks(this.owner, FileType.FAV_IMAGE);
		MmCacheScanner.queueScanTasks(this.owner, FileType.FAV_VIDEO);
		MmCacheScanner.postScanQueue(this.owner);
	}
}
