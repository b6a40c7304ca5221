/*
 * Drains the scanner's task queue on the handler in slices. Each run handles up to 3000 tasks or
 * about one second of work. Once the queue is empty, it builds the models, announces the result
 * and releases MmConfig; otherwise it reposts itself through postScanQueue. Progress is posted on
 * each task after the first 100 ms and again at the end of every run.
 */
package com.brarofen.ymir.manager;

final class ScanQueueTask implements Runnable {
	ScanQueueTask(MmCacheScanner mmCacheScanner) {
		owner = mmCacheScanner;
	}

	private MmCacheScanner owner;

	@Override
	public final void run() {
		long start = System.currentTimeMillis();
		int i = 0;

		while (i < 3000) {
			if (!this.owner.scanTasks.isEmpty()) {
				MediaFileInfo task = this.owner.scanTasks.get(0);
				this.owner.scanTasks.remove(0);
				
				// Voice and image each have their own scan method; video and favourite video go to
				// scanVideo, and favourite image and voice go to scanFavorite.
				switch (task.type) {
					case VOICE:
						MmCacheScanner.scanVoice(this.owner, task.file);
						break;
					case IMAGE:
						MmCacheScanner.scanImage(this.owner, task.file);
						break;
					case VIDEO:
					case FAV_VIDEO:
						MmCacheScanner.scanVideo(this.owner, task);
						break;
					case FAV_IMAGE:
					case FAV_VOICE:
						MmCacheScanner.scanFavorite(this.owner, task);
						break;
					default:
						break;
				}
			}

			// Leaving the loop as soon as the queue is empty lets the finishing branch below run
			// in this same message.
			if (this.owner.scanTasks.isEmpty()) {
				break;
			}
			
			long now = System.currentTimeMillis();
			if (now > 1000L + start) {
				break;
			} else if (now > 100L + start) {
				MmCacheScanner.postProgress(this.owner);
			}

			++i;
		}

		if (this.owner.scanTasks.isEmpty()) {
			MmCacheScanner.postProgress(this.owner);
			this.owner.cache.buildModels();
			this.owner.notifyScanState();
			MmConfig.release();
		} else {
			MmCacheScanner.postProgress(this.owner);
			MmCacheScanner.postScanQueue(this.owner);
		}
	}
}
