package com.brarofen.ymir.manager;

import com.brarofen.ymir.model.MediaItem;

import java.util.Comparator;

/**
 * Orders media items by added time, latest first.
 */
final class ItemTimeComparator implements Comparator<MediaItem> {
  @Override
  public final int compare(MediaItem paramMediaItem1, MediaItem paramMediaItem2) {
    int i;
    // A result of 1 when the first item is older puts larger addedTime first; equal times give 0.
    if (paramMediaItem1.addedTime == paramMediaItem2.addedTime) {
      i = 0;
    } else if (paramMediaItem1.addedTime < paramMediaItem2.addedTime) {
      i = 1;
    } else {
      i = -1;
    }
    return i;
  }
}
