/*
 * Holds a list of media items and a total size under one display type; Type lists item kinds
 * alongside title, tip and end entries.
 */
package com.brarofen.ymir.model;

import java.util.ArrayList;
import java.util.List;

public final class MmModel {

    public Type type;
    public long totalSize;
    public List<MediaItem> items = new ArrayList<MediaItem>();

    public MmModel(Type type) {
        super();
        this.type = type;
    }

    public enum Type {

        VOICE,
        IMAGE,
        VIDEO,
        TITLE_VOICE,
        TITLE_IMAGE,
        TITLE_VIDEO,
        IMAGE_TIP,
        VIDEO_TIP,
        END;

    }

}
