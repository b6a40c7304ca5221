package com.brarofen.base.utils;

import android.os.StatFs;

import java.io.File;

public final class FileUtil {
  private FileUtil() {}

  public static boolean exists(String path) {
    return path != null && new File(path).exists();
  }

  /** Deletes one file; true if it is gone afterwards. */
  public static boolean deleteFile(String path) {
    File file = new File(path);
    return file.delete() || !file.exists();
  }

  /** Deletes the file or the whole folder tree at the path; failures are ignored. */
  public static void deletePath(String path) {
    deleteTree(new File(path));
  }

  private static void deleteTree(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteTree(child);
      }
    }
    file.delete();
  }

  /** @return the total size in bytes of the volume that holds the path, 0 if it cannot be read */
  @SuppressWarnings("deprecation")
  public static long getAllBytes(String path) {
    try {
      StatFs statFs = new StatFs(path);
      return (long) statFs.getBlockCount() * statFs.getBlockSize();
    } catch (IllegalArgumentException e) {
      return 0;
    }
  }
}
