/*
 * Accepts names that contain ".mp4" anywhere, so "a.mp4.tmp" passes too.
 */
package com.brarofen.ymir.manager;

import java.io.File;
import java.io.FileFilter;

final class Mp4FileFilter implements FileFilter {
	@Override
	public final boolean accept(File pathname) {
		return pathname.getName().contains(".mp4");
	}
}
