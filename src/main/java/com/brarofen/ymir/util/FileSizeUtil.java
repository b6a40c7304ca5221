package com.brarofen.ymir.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Measures files and formats sizes for display.
 */
public final class FileSizeUtil {

    private FileSizeUtil() {
    }

    /**
     * The length of a file, the sum of all files below a folder, 0 when missing.
     */
    public static long getFileSize(File file) {
        if (file.isDirectory()) {
            long size = 0L;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += getFileSize(child);
                }
            }
            return size;
        }
        return file.length();
    }

    /**
     * Formats a byte count as B, KB, MB or GB in steps of 1024, with two decimals above bytes.
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024L) {
            return size + "B";
        } else if (size < 1024L * 1024L) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024L * 1024L) {
            return df.format(size / (1024.0 * 1024.0)) + "MB";
        }
        return df.format(size / (1024.0 * 1024.0 * 1024.0)) + "GB";
    }
}
