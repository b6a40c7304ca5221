/*
 * Title click handler for a date-grouped media row. It maps the holder's model type to a FileType
 * and swaps in the favorite type when that type's ready flag is set. It then records the group's
 * total size as recent under the resulting type and logs the click.
 */
package com.brarofen.ymir.presenter;

import android.view.View;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.log.LogUtil;
import com.brarofen.ymir.manager.StorageHelper;
import com.brarofen.ymir.model.FileType;

final class FileTypeClickListener implements View.OnClickListener {
    private MediaDatePresenter holder;

    FileTypeClickListener(MediaDatePresenter holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        FileType type = StorageHelper.toFileType(holder.model.type);
        if (MmApplication.getInstance().isTypeReady(type)) {
            type = StorageHelper.toFavType(type);
        }
        MmApplication.getInstance().getManager().getFileCacheStore().markRecent(type, holder.model.totalSize);
        LogUtil.clickModelTitle(holder.view, type);
    }
}
