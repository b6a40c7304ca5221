package com.brarofen.ymir.manager;

/**
 * Path of a folder and its size.
 */
public final class FolderSize {
  public String path;
  /**
   * FolderSizeComparator orders by this value, largest first.
   */
  public long size;
}
