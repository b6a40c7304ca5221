/*
 * Tables that map enum ordinals of FileType and MmModel.Type to fixed case numbers from 1 to 6.
 * Constants not listed stay 0.
 */
package com.brarofen.ymir.manager;

import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MmModel;

/**
 * Ordinal maps for switches over FileType and MmModel.Type.
 */
final class SwitchMaps {
  /**
   * Indexed by ordinal, and sized from values() so that every constant has a slot.
   */
  static final int[] FILE_TYPE = new int[FileType.values().length];
  static final int[] MODEL_TYPE;

  static {
    // Each assignment is guarded separately. If a constant named here is missing from the loaded
    // enum, only that entry stays 0 and the class still initializes.
    try {
      FILE_TYPE[FileType.VOICE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      FILE_TYPE[FileType.FAV_VOICE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      FILE_TYPE[FileType.IMAGE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      FILE_TYPE[FileType.FAV_IMAGE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      FILE_TYPE[FileType.VIDEO.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      FILE_TYPE[FileType.FAV_VIDEO.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    // MmModel.Type uses the same scheme, numbered 1 to 6 in the order of this block.
    MODEL_TYPE = new int[MmModel.Type.values().length];
    try {
      MODEL_TYPE[MmModel.Type.VOICE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      MODEL_TYPE[MmModel.Type.TITLE_VOICE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      MODEL_TYPE[MmModel.Type.IMAGE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      MODEL_TYPE[MmModel.Type.TITLE_IMAGE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      MODEL_TYPE[MmModel.Type.VIDEO.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      MODEL_TYPE[MmModel.Type.TITLE_VIDEO.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
  }
}
