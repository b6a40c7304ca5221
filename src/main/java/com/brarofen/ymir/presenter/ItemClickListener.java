/*
 * Routes a tap on an item slot. In select mode it toggles the item's selected flag and refreshes
 * its check button; otherwise it hands the view to the presenter's onItemClick.
 */
package com.brarofen.ymir.presenter;

import android.view.View;

import com.brarofen.ymir.MmApplication;

final class ItemClickListener implements View.OnClickListener {

    private FileListPresenter owner;

    ItemClickListener(FileListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int index = FileListPresenter.getItemIndex(view);
        if (MmApplication.getInstance().isTypeEnabled(owner.fileType)) {
            FileListPresenter.toggleSelected(owner.model.items.get(index));
            FileListPresenter.refreshCheck(owner, index);
        } else {
            owner.onItemClick(view);
        }
    }

}
