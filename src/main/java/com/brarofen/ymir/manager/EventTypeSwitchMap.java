package com.brarofen.ymir.manager;

import com.brarofen.ymir.helper.EventBusHelper;

/**
 * Ordinal map for switches over EventBusHelper.Type.
 */
final class EventTypeSwitchMap {
  /**
   * Only THUMBNAIL_READY maps to 1; every other event type keeps 0 and reaches the default branch.
   */
  static final int[] $SwitchMap$com$wandoujia$ymir$helper$EventBusHelper$Type = new int[EventBusHelper.Type.values().length];

  static {
    try {
      $SwitchMap$com$wandoujia$ymir$helper$EventBusHelper$Type[EventBusHelper.Type.THUMBNAIL_READY.ordinal()] = 1;
    } catch (NoSuchFieldError localNoSuchFieldError) {
      // ignore me.
    }
  }
}
