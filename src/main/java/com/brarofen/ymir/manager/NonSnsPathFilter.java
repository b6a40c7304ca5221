/*
 * Rejects any path that contains "/sfs/sns" and accepts all others.
 */
package com.brarofen.ymir.manager;

import java.io.File;
import java.io.FileFilter;

final class NonSnsPathFilter implements FileFilter {
	@Override
	public final boolean accept(File path) {
		return !path.getPath().contains("/sfs/sns");
	}
}
