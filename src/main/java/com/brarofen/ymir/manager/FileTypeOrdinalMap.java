package com.brarofen.ymir.manager;

import com.brarofen.ymir.model.FileType;

/**
 * Maps each FileType ordinal to a case number from 1 to 6, in the order VIDEO, FAV_IMAGE,
 * FAV_VIDEO, FAV_VOICE for the last four.
 */
final class FileTypeOrdinalMap {
	static final int[] $SwitchMap$com$wandoujia$ymir$model$FileType;

	static {
		$SwitchMap$com$wandoujia$ymir$model$FileType = new int[FileType
				.values().length];
		try {
			$SwitchMap$com$wandoujia$ymir$model$FileType[FileType.VOICE
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wandoujia$ymir$model$FileType[FileType.IMAGE
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wandoujia$ymir$model$FileType[FileType.VIDEO
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wandoujia$ymir$model$FileType[FileType.FAV_IMAGE
					.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wandoujia$ymir$model$FileType[FileType.FAV_VIDEO
					.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wandoujia$ymir$model$FileType[FileType.FAV_VOICE
					.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
	}
}
