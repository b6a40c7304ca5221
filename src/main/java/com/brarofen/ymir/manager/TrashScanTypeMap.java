package com.brarofen.ymir.manager;

/**
 * Maps each ScanType ordinal to a case number from 1 to 5.
 */
final class TrashScanTypeMap {
	static final int[] $SwitchMap$com$wandoujia$ymir$manager$TrashScanner$ScanType;

	static {
		$SwitchMap$com$wandoujia$ymir$manager$TrashScanner$ScanType = new int[TrashScanner.ScanType.values().length];
		// Each entry has its own try block, so a constant missing at run time leaves its slot at 0
		// and class loading still succeeds.
		try {
			$SwitchMap$com$wandoujia$ymir$manager$TrashScanner$ScanType[TrashScanner.ScanType.MM_CACHE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wandoujia$ymir$manager$TrashScanner$ScanType[TrashScanner.ScanType.FRIEND_CACHE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wandoujia$ymir$manager$TrashScanner$ScanType[TrashScanner.ScanType.FAV_CACHE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wandoujia$ymir$manager$TrashScanner$ScanType[TrashScanner.ScanType.AVATOR_CACHE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wandoujia$ymir$manager$TrashScanner$ScanType[TrashScanner.ScanType.MEDIA_CACHE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
