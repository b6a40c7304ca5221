/*
 * Builds a table from each TrashScanner.ScanType ordinal to the numbers 1 to 5 for the five listed
 * scan types, with 0 for any other. Each entry sits in its own try block, so a missing constant
 * leaves only its own slot at 0.
 */
package com.brarofen.ymir.manager;

final class TrashScanTypeMap {
	static final int[] SCAN_TYPE;

	static {
		SCAN_TYPE = new int[TrashScanner.ScanType.values().length];
		try {
			SCAN_TYPE[TrashScanner.ScanType.MM_CACHE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			SCAN_TYPE[TrashScanner.ScanType.FRIEND_CACHE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			SCAN_TYPE[TrashScanner.ScanType.FAV_CACHE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			SCAN_TYPE[TrashScanner.ScanType.AVATOR_CACHE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			SCAN_TYPE[TrashScanner.ScanType.MEDIA_CACHE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
