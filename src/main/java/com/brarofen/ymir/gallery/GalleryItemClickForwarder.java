/*
 * Passes a page click to the adapter's onItemClickListener, reading it at click time so that a
 * listener set after the pages exist still applies; when none is set, the click is dropped.
 */
package com.brarofen.ymir.gallery;

import android.view.View;

/**
 * 大图浏览, 鼠标点击事件转发器
 */
final class GalleryItemClickForwarder implements View.OnClickListener {

    private GalleryAdapter adapter;

    GalleryItemClickForwarder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onClick(view);
        }
    }
}
