/*
 * Adds video thumbnails and a video player launch to the three-slot file list. Thumbnails are
 * requested and released by each item's displayName, and a THUMBNAIL_READY event is matched to a
 * slot by that same displayName. A tap outside select mode looks up the tapped video's path in
 * either the favorite or the full cached video list, depending on the stored filter flag. It then
 * starts MediaActivity at that position.
 */
package com.brarofen.ymir.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.androidquery.AQuery;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.activity.MediaActivity;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.helper.PathBitmap;
import com.brarofen.ymir.log.LogUtil;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;
import com.brarofen.ymir.model.MmModel;

import java.util.List;

public final class VideoListPresenter extends FileListPresenter {

    @Override
    protected final void bindModel(MmModel model) {
        super.bindModel(model);
        for (int i = 0; i < 3; i++) {
            AQuery aQuery = this.aQuery.find(FileListPresenter.getItemViewId(i));
            if (i < model.items.size()) {
                // displayName is the loader key here, so unBind and the event handler must use the
                // same key.
                showThumbnail(aQuery, MmApplication.getInstance().getManager().getThumbnailLoader().getThumbnail(model.items.get(i).displayName));
            }
        }
    }

    @Override
    protected final void unBind() {
        super.unBind();
        for (int i = 0; i < model.items.size(); i++) {
            MmApplication.getInstance().getManager().getThumbnailLoader().release(model.items.get(i).displayName);
        }
    }

    @Override
    public final void onEventMainThread(EventMessage event) {
        // Check and select-mode handling stay in the parent; this override adds thumbnail
        // delivery.
        super.onEventMainThread(event);
        switch (event.type) {
            case THUMBNAIL_READY:
                PathBitmap path2Bitmap = (PathBitmap) event.data;
                for (int index = 0; index < model.items.size() && index < 3; index++) {
                    if (model.items.get(index).displayName.equals(path2Bitmap.path)) {
                        showThumbnail(aQuery.find(FileListPresenter.getItemViewId(index)), path2Bitmap.bitmap);
                        break;
                    }
                }
                break;
        }
    }

    private static void showThumbnail(AQuery aQuery, Bitmap bitmap) {
        // A null bitmap leaves the thumb view as it is, hides the play icon and shows the loading
        // indicator.
        if (bitmap != null) {
            aQuery.find(R.id.thumb).image(bitmap);
            aQuery.find(R.id.play).visibility(View.VISIBLE);
            aQuery.find(R.id.thumb_loading).visibility(View.GONE);
        } else {
            aQuery.find(R.id.play).visibility(View.GONE);
            aQuery.find(R.id.thumb_loading).visibility(View.VISIBLE);
        }
    }


    @Override
    public final void onItemClick(View view) {
        if (MmApplication.getInstance().isTypeEnabled(FileType.VIDEO))
            return;
        String path = model.items.get(getItemIndex(view)).path;
        List<MediaItem> videoList;
        // The ready flag set by FilterMenuListener means the favorites filter is on, so the
        // position is looked up in FAV_VIDEO.
        if (MmApplication.getInstance().isTypeReady(FileType.VIDEO)) {
            videoList = MmApplication.getInstance().getManager().getFileCacheStore().getFiles(FileType.FAV_VIDEO);
            LogUtil.clickModelItem(view, FileType.FAV_VIDEO);
        } else {
            videoList = MmApplication.getInstance().getManager().getFileCacheStore().getFiles(FileType.VIDEO);
            LogUtil.clickModelItem(view, FileType.VIDEO);
        }
        int position = 0;
        // There is no break, so with duplicate paths the last match wins; with no match, position
        // stays 0.
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).path.equals(path)) {
                position = i;
            }
        }

        Intent intent = new Intent(this.view.getContext(), MediaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("default_position", position);
        this.view.getContext().startActivity(intent);
    }

}
