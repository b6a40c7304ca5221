/*
 * Defines the messages that parts of the app post to each other on an event bus. Event pairs a
 * Type tag with an optional payload object, and the payload's class depends on which type was
 * sent. SyncProgress and Thumbnail are plain field holders used as such payloads, so receivers
 * must cast obj to match the type they handle.
 */
package com.brarofen.ymir.helper;

import android.graphics.Bitmap;

public class EventBusHelper {
    public static enum Type {
        DATA_READY, DATA_RELOAD_FAV, SYNC_PROGRESS, IMAGE_DATA_CHANGE, VIDEO_DATA_CHANGE, VOICE_DATA_CHANGE, THUMBNAIL_READY, IMAGE_SELECT_MODE, VIDEO_SELECT_MODE, VOICE_SELECT_MODE, DELETE_COMPLETE, EXPORT_COMPLETE, ADD_IMAGE_FAV_COMPLETE, ADD_VIDEO_FAV_COMPLETE, SCAN_COMPLETE, SCAN_PROGRESS, CLEAN_COMPLETE
    }

    public static class Event {
        public Type   type;
        public Object obj;

        /**
         * Events that need no payload use this constructor, which leaves obj null, so receivers
         * must not dereference obj for such types.
         */
        public Event(Type type) {
            this(type, null);
        }

        public Event(Type type, Object obj) {
            this.type = type;
            this.obj = obj;
        }
    }

    public static class SyncProgress {
        public int percent;
        public int voice;
        public int image;
        public int video;

        public SyncProgress(int percent, int voice, int image, int video) {
            this.percent = percent;
            this.voice = voice;
            this.image = image;
            this.video = video;
        }
    }

    /**
     * Carries a thumbnail bitmap together with the file path it was built from, so a receiver can
     * match it to the right item.
     */
    public static class Thumbnail {
        public String path;
        public Bitmap bitmap;

        public Thumbnail(String path, Bitmap bmp) {
            this.path = path;
            this.bitmap = bmp;
        }
    }

}
