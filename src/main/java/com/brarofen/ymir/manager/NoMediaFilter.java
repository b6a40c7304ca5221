/*
 * Accepts every entry except one named exactly ".nomedia".
 */
package com.brarofen.ymir.manager;

import java.io.File;
import java.io.FileFilter;

final class NoMediaFilter implements FileFilter {
	@Override
	public final boolean accept(File file) {
		return !file.getName().equals(".nomedia");
	}
}
