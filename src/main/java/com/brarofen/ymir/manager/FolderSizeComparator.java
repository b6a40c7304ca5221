/*
 * Comparator for a descending-size sort of FolderSize entries.
 */
package com.brarofen.ymir.manager;

import java.util.Comparator;

/**
 * Orders folders by size, largest first.
 */
final class FolderSizeComparator implements Comparator<FolderSize> {
  @Override
  public final int compare(FolderSize first, FolderSize second) {
    int i;
    if (first.size == second.size) {
      i = 0;
    } else if (first.size < second.size) {
      // A smaller first returns 1 and sorts after the larger one; for example, sizes 10 and 30
      // give 1, so 30 comes first.
      i = 1;
    } else {
      i = -1;
    }
    return i;
  }
}
