/*
 * Pairs a TrashScanner scan type with a file; ScanBatchTask takes these from scanItems one at a
 * time.
 */
package com.brarofen.ymir.manager;

import java.io.File;

final class ScanItem {
	public TrashScanner.ScanType type;
	public File file;

	public ScanItem(TrashScanner.ScanType scanType, File file) {
		this.type = scanType;
		this.file = file;
	}
}
