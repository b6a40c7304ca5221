/*
 * First job on the scanner's handler: it loads MmConfig, finds the storage roots and queues
 * folders for every type except voice and favourite voice. It then posts the task that drains the
 * queue, and that task releases MmConfig when it finishes.
 */
package com.brarofen.ymir.manager;

import com.brarofen.ymir.model.FileType;

final class InitScanTask implements Runnable {
	InitScanTask(MmCacheScanner mmCacheScanner) {
		owner = mmCacheScanner;
	}

	private MmCacheScanner owner;

	@Override
	public final void run() {
		MmConfig.init();

		MmCacheScanner.findStorageRoots(this.owner);

		for (FileType fileType : FileType.values()) {
			if (fileType != FileType.VOICE && fileType != FileType.FAV_VOICE) {
				MmCacheScanner.queueScanTasks(this.owner, fileType);
			}
		}

		MmCacheScanner.postScanQueue(this.owner);
	}
}
