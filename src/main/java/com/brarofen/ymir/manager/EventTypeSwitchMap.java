package com.brarofen.ymir.manager;

import com.brarofen.ymir.helper.EventBusHelper;

/**
 * Ordinal map for switches over EventBusHelper.Type.
 */
final class EventTypeSwitchMap {
  /**
   * Only THUMBNAIL_READY maps to 1; every other event type keeps 0 and reaches the default branch.
   */
  static final int[] EVENT_TYPE = new int[EventBusHelper.Type.values().length];

  static {
    try {
      EVENT_TYPE[EventBusHelper.Type.THUMBNAIL_READY.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
      // ignore me.
    }
  }
}
