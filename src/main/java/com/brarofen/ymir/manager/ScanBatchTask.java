package com.brarofen.ymir.manager;

/**
 * Processes the scanner's pendingItems in small batches on the handler, so a long queue does not
 * block the thread.
 */
final class ScanBatchTask implements Runnable {
	
	ScanBatchTask(TrashScanner scanner) {
		this.scanner = scanner;
	}

	private TrashScanner scanner;

	/**
	 * Expects pendingItems to be non-empty on entry, because the first get(0) runs before any
	 * emptiness check.
	 */
	@Override
	public final void run() {
		long start = System.currentTimeMillis();
		// Handles at most 10 items per run.
		for (int i = 0; i < 10; i++) {
			ScanItem scanItem = (ScanItem) this.scanner.pendingItems.get(0);
			this.scanner.pendingItems.remove(0);
			TrashScanner.access$6800(this.scanner, scanItem);
			// Once the queue is drained, access$6500 runs and the method returns without reposting
			// itself.
			if (this.scanner.pendingItems.isEmpty()) {
				TrashScanner.access$6500(this.scanner);
				return;
			}
			long now = System.currentTimeMillis();
			// The time budget per run is 1000 ms. After 100 ms, access$6600 runs after every item.
			if (now > 1000L + start) {
				break;
			}
			if (now > 100L + start) {
				TrashScanner.access$6600(this.scanner);
			}
		}
		// Work is left over, so it reports once more and runs again 10 ms later.
		if (!this.scanner.pendingItems.isEmpty()) {
			TrashScanner.access$6600(this.scanner);
			this.scanner.handler.postDelayed(this, 10L);
		}
	}
}
