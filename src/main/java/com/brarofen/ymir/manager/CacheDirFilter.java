package com.brarofen.ymir.manager;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories whose names are longer than 20 characters and do not contain "temp".
 */
final class CacheDirFilter implements FileFilter {
  @Override
  public final boolean accept(File file) {
    boolean accepted;
    if (file.isDirectory()) {
      String name = file.getName();
      // Names of 20 characters or fewer are rejected, so 21 characters without "temp" is the
      // shortest accepted name.
      if ((name.length() <= 20) || (name.contains("temp"))) {
        accepted = false;
      } else {
        accepted = true;
      }
    } else {
      // This branch is reached only for non-directories, so it always yields false.
      accepted = file.isDirectory();
    }
    return accepted;
  }
}
