/*
 * Comparator that sorts MediaItem entries by addedTime, newest first.
 */
package com.brarofen.ymir.manager;

import com.brarofen.ymir.model.MediaItem;

import java.util.Comparator;

/**
 * Orders media items by added time, latest first.
 */
final class ItemTimeComparator implements Comparator<MediaItem> {
  @Override
  public final int compare(MediaItem first, MediaItem second) {
    int i;
    if (first.addedTime == second.addedTime) {
      i = 0;
    } else if (first.addedTime < second.addedTime) {
      // An older first returns 1 and goes after the newer one; for example, times 100 and 200 give
      // 1.
      i = 1;
    } else {
      i = -1;
    }
    return i;
  }
}
