package com.brarofen.ymir.manager;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts every file except ".nomedia".
 */
final class NoMediaFileFilter implements FileFilter {
  @Override
  public final boolean accept(File paramFile) {
    // Directories pass too; only an entry named exactly ".nomedia" is rejected.
    return !paramFile.getName().equals(".nomedia");
  }
}
