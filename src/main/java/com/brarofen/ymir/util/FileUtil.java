package com.brarofen.ymir.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy and delete helpers used by the scanner's worker tasks.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Copies src to dst byte for byte, creating dst's parent folders. A missing or unreadable
     * source gives false.
     */
    public static boolean copyFile(String src, String dst) {
        File srcFile = new File(src);
        if (!srcFile.isFile()) {
            return false;
        }
        File parent = new File(dst).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Deletes a file, or a folder with everything below it. A missing path is left alone.
     */
    public static void deletePath(String path) {
        com.brarofen.base.utils.FileUtil.deletePath(path);
    }

    /**
     * Deletes the entries below dir that the filter accepts, descending only into accepted folders;
     * a folder goes once it is empty. dir itself stays.
     */
    public static void deletePath(String dir, FileFilter filter) {
        File[] files = new File(dir).listFiles(filter);
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deletePath(file.getPath(), filter);
            }
            file.delete();
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
