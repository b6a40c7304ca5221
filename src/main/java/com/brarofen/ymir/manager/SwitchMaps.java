package com.brarofen.ymir.manager;

import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MmModel;

/**
 * Ordinal maps for switches over FileType and MmModel.Type.
 */
final class SwitchMaps {
  /**
   * Indexed by FileType ordinal, each slot holds a case number from 1 to 6; constants not listed
   * keep 0, which no case uses.
   */
  static final int[] $SwitchMap$com$wandoujia$ymir$model$FileType = new int[FileType.values().length];
  static final int[] $SwitchMap$com$wandoujia$ymir$model$MmModel$Type;

  static {
    try {
      // Each constant gets its own try, so a constant missing at run time leaves only its slot at
      // 0 and class init still succeeds.
      $SwitchMap$com$wandoujia$ymir$model$FileType[FileType.VOICE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$wandoujia$ymir$model$FileType[FileType.FAV_VOICE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$wandoujia$ymir$model$FileType[FileType.IMAGE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$wandoujia$ymir$model$FileType[FileType.FAV_IMAGE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$wandoujia$ymir$model$FileType[FileType.VIDEO.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$wandoujia$ymir$model$FileType[FileType.FAV_VIDEO.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    // MmModel.Type uses the same scheme, numbered 1 to 6 in the order of this block.
    $SwitchMap$com$wandoujia$ymir$model$MmModel$Type = new int[MmModel.Type.values().length];
    try {
      $SwitchMap$com$wandoujia$ymir$model$MmModel$Type[MmModel.Type.VOICE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$wandoujia$ymir$model$MmModel$Type[MmModel.Type.TITLE_VOICE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$wandoujia$ymir$model$MmModel$Type[MmModel.Type.IMAGE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$wandoujia$ymir$model$MmModel$Type[MmModel.Type.TITLE_IMAGE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$wandoujia$ymir$model$MmModel$Type[MmModel.Type.VIDEO.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$wandoujia$ymir$model$MmModel$Type[MmModel.Type.TITLE_VIDEO.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
  }
}
