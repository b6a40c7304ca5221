package com.brarofen.ymir.view;

/**
 * Told when the user picks an entry in a {@link Spinner}'s drop-down.
 */
public interface OnMenuSelectListener {

    void onMenuSelect(int position, boolean selected);
}
