package com.brarofen.ymir.manager;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories whose names are longer than 20 characters and do not contain "temp".
 */
final class CacheDirFilter implements FileFilter {
  @Override
  public final boolean accept(File paramFile) {
    boolean bool;
    if (paramFile.isDirectory()) {
      String str = paramFile.getName();
      // Names of 20 characters or fewer are rejected, so 21 characters without "temp" is the
      // shortest accepted name.
      if ((str.length() <= 20) || (str.contains("temp"))) {
        bool = false;
      } else {
        bool = true;
      }
    } else {
      // This branch is reached only for non-directories, so it always yields false.
      bool = paramFile.isDirectory();
    }
    return bool;
  }
}
