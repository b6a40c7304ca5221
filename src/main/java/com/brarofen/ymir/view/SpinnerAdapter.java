package com.brarofen.ymir.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries of a {@link Spinner}: getView draws one entry, createView the divider between the
 * entries of the drop-down.
 */
public abstract class SpinnerAdapter {

    private List<SpinnerItem> items = new ArrayList<SpinnerItem>();

    public void setItems(List<SpinnerItem> items) {
        this.items = items == null ? new ArrayList<SpinnerItem>() : items;
    }

    public SpinnerItem getSpinnerItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public abstract View createView(ViewGroup parent);
}
