/*
 * Plain mutable record of one media file: size, times, name, path, kind and selection flag.
 */
package com.brarofen.ymir.model;

public final class MediaItem  {

    public long size;
    public long addedTime;
    public String displayName;
    public String path;
    public FileType type;
    public boolean selected;

}
