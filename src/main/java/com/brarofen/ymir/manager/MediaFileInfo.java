package com.brarofen.ymir.manager;

import com.brarofen.ymir.model.FileType;

import java.io.File;

/**
 * A file together with its type.
 */
public final class MediaFileInfo {
  /**
   * Both fields are public and start as null until set.
   */
  public File file;
  public FileType type;
}
