package com.brarofen.ymir.manager;

import java.util.Comparator;

/**
 * Orders folders by size, largest first.
 */
final class FolderSizeComparator implements Comparator<FolderSize> {
  @Override
  public final int compare(FolderSize paramFolderSize1, FolderSize paramFolderSize2) {
    int i;
    // This uses comparisons instead of subtracting longs, so the int result never overflows.
    if (paramFolderSize1.size == paramFolderSize2.size) {
      i = 0;
    } else if (paramFolderSize1.size < paramFolderSize2.size) {
      i = 1;
    } else {
      i = -1;
    }
    return i;
  }
}
