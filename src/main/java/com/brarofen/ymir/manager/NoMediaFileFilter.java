/*
 * FileFilter that rejects only entries named exactly ".nomedia"; directories and every other name
 * pass.
 */
package com.brarofen.ymir.manager;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts every file except ".nomedia".
 */
final class NoMediaFileFilter implements FileFilter {
  @Override
  public final boolean accept(File file) {
    return !file.getName().equals(".nomedia");
  }
}
