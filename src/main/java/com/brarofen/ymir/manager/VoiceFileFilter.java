/*
 * FileFilter that accepts everything except an entry named exactly ".nomedia", matching
 * NoMediaFileFilter.
 */
package com.brarofen.ymir.manager;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts every file except ".nomedia".
 */
final class VoiceFileFilter implements FileFilter {
  @Override
  public final boolean accept(File file) {
    return !file.getName().equals(".nomedia");
  }
}
