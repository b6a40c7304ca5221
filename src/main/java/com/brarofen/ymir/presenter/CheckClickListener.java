/*
 * Handles a tap on an item's check button by flipping the selected flag of the matching model
 * item.
 */
package com.brarofen.ymir.presenter;

import android.view.View;

final class CheckClickListener implements View.OnClickListener {

    private FileListPresenter owner;

    CheckClickListener(FileListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The view carrying tag_index is expected two parents above the tapped button, because
        // getItemIndex reads the index from that tag.
        int index = FileListPresenter.getItemIndex((View) view.getParent().getParent());
        FileListPresenter.toggleSelected(owner.model.items.get(index));
    }

}
