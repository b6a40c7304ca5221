package com.brarofen.ymir.manager;

import com.brarofen.ymir.model.FileType;

/**
 * Loads config, finds the storage roots and queues every non-voice type before starting the queue.
 * Voice folders are never queued here.
 */
final class InitScanTask implements Runnable {
	InitScanTask(MmCacheScanner mmCacheScanner) {
		owner = mmCacheScanner;
	}

	private MmCacheScanner owner;

	@Override
	public final void run() {
		MmConfig.init();

		MmCacheScanner.access$2000(this.owner);

		for (FileType fileType : FileType.values()) {
			if (fileType != FileType.VOICE && fileType != FileType.FAV_VOICE) {
				MmCacheScanner.access$1900(this.owner, fileType);
			}
		}

		MmCacheScanner.access$2100(this.owner);
	}
}
