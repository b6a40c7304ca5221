/*
 * Builds a table from each FileType ordinal to a fixed number from 1 to 6, with 0 for any constant
 * not listed. Each entry sits in its own try block, so a constant missing at run time leaves only
 * its own slot at 0. Its favourite numbering (image 4, video 5, voice 6) differs from
 * FileTypeSwitchMap.
 */
package com.brarofen.ymir.manager;

import com.brarofen.ymir.model.FileType;

final class FileTypeOrdinalMap {
	static final int[] FILE_TYPE;

	static {
		FILE_TYPE = new int[FileType
				.values().length];
		try {
			FILE_TYPE[FileType.VOICE
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			FILE_TYPE[FileType.IMAGE
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			FILE_TYPE[FileType.VIDEO
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			FILE_TYPE[FileType.FAV_IMAGE
					.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			FILE_TYPE[FileType.FAV_VIDEO
					.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			FILE_TYPE[FileType.FAV_VOICE
					.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
	}
}
