/*
 * Enters select mode on a long press. When selection is off for the presenter's file type, it
 * turns selection on, marks the pressed item selected and refreshes that item's check.
 */
package com.brarofen.ymir.presenter;

import android.view.View;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.log.LogUtil;

final class ItemLongClickListener implements View.OnLongClickListener {
    
    private FileListPresenter owner;

    ItemLongClickListener(FileListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The press is consumed only when select mode was just entered; a long press while already
        // in select mode is not consumed.
        boolean consume = false;
        if (!MmApplication.getInstance().isTypeEnabled(owner.fileType)) {
            LogUtil.longClickModelItem(view, owner.fileType);
            int index = FileListPresenter.getItemIndex(view);
            MmApplication.getInstance().setTypeEnabled(owner.fileType, true);
            owner.model.items.get(index).selected = true;
            FileListPresenter.refreshCheck(owner, index);
            consume = true;
        }
        return consume;
    }

}
