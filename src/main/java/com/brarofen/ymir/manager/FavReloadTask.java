package com.brarofen.ymir.manager;

import com.brarofen.ymir.model.FileType;

/**
 * Re-queues only the favorite image and video folders, then restarts the queue. FAV_VOICE is not
 * reloaded.
 */
final class FavReloadTask implements Runnable {
	FavReloadTask(MmCacheScanner mmCacheScanner) {
		owner = mmCacheScanner;
	}

	private MmCacheScanner owner;

	@Override
	public final void run() {
		MmCacheScanner.access$1900(this.owner, FileType.FAV_IMAGE);
		MmCacheScanner.access$1900(this.owner, FileType.FAV_VIDEO);
		MmCacheScanner.access$2100(this.owner);
	}
}
