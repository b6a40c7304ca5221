/*
 * Media file kinds, plain and favourite, each carrying the fixed integer index that getIndex
 * returns.
 */
package com.brarofen.ymir.model;

public enum FileType {

    IMAGE(0),
    VIDEO(1),
    VOICE(2),
    FAV_IMAGE(3),
    FAV_VIDEO(4),
    FAV_VOICE(5);
    
    private int index;

    private FileType(int i) {
        index = i;
    }
    
    public final int getIndex() {
        return index;
    }
    
}
