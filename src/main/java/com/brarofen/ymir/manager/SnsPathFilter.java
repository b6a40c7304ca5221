/*
 * Filename filter that checks whether the directory path contains "/sfs/sns" but returns false
 * either way, so it accepts no entries.
 */
package com.brarofen.ymir.manager;

import java.io.File;
import java.io.FilenameFilter;

final class SnsPathFilter implements FilenameFilter {

    @Override
    public boolean accept(File directory, String filename) {
        String path = directory.getPath();
        boolean isSnsPath = path.contains("/sfs/sns");
        if (isSnsPath) {

        }
        return false;
    }
}
