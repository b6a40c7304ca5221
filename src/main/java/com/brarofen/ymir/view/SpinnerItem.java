package com.brarofen.ymir.view;

/**
 * One entry of a {@link Spinner}.
 */
public class SpinnerItem {

    private final String name;

    public SpinnerItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
