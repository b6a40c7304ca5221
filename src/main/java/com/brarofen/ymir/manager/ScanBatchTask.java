package com.brarofen.ymir.manager;

/**
 * Processes the scanner's scanItems in small batches on the handler, so a long queue does not
 * block the thread.
 */
final class ScanBatchTask implements Runnable {
	
	ScanBatchTask(TrashScanner scanner) {
		this.scanner = scanner;
	}

	private TrashScanner scanner;

	/**
	 * Expects scanItems to be non-empty on entry, because the first get(0) runs before any
	 * emptiness check.
	 */
	@Override
	public final void run() {
		long start = System.currentTimeMillis();
		// Handles at most 10 items per run.
		for (int i = 0; i < 10; i++) {
			ScanItem scanItem = this.scanner.scanItems.get(0);
			this.scanner.scanItems.remove(0);
			this.scanner.scanItem(scanItem);
			// Once the queue is drained, onScanComplete runs and the method returns without reposting
			// itself.
			if (this.scanner.scanItems.isEmpty()) {
				this.scanner.onScanComplete();
				return;
			}
			long now = System.currentTimeMillis();
			// The time budget per run is 1000 ms. After 100 ms, onScanProgress runs after every item.
			if (now > 1000L + start) {
				break;
			}
			if (now > 100L + start) {
				this.scanner.onScanProgress();
			}
		}
		// Work is left over, so it reports once more and runs again 10 ms later.
		if (!this.scanner.scanItems.isEmpty()) {
			this.scanner.onScanProgress();
			this.scanner.handler.postDelayed(this, 10L);
		}
	}
}
