/*
 * Adds image thumbnails and gallery launching to the three-slot file list. During bind, a
 * thumbnail is requested from the thumbnail loader by each item's path. A null result shows a
 * loading indicator until a THUMBNAIL_READY event brings the bitmap for a matching path. unBind
 * releases the loader entries for the model's items. A tap outside select mode opens
 * GalleryActivity at the tapped image's position in the cached list.
 */
package com.brarofen.ymir.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.androidquery.AQuery;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.activity.GalleryActivity;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.helper.PathBitmap;
import com.brarofen.ymir.log.LogUtil;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;
import com.brarofen.ymir.model.MmModel;

import java.util.List;

public final class ImageListPresenter extends FileListPresenter {

    @Override
    protected final void bindModel(MmModel model) {
        // Runs first so that the model, listeners and event registration are in place before
        // thumbnails are shown.
        super.bindModel(model);
        for (int i = 0; i < 3; i++) {
            AQuery aQuery = this.aQuery.find(FileListPresenter.getItemViewId(i));
            if (i < model.items.size()) {
                showThumbnail(aQuery, MmApplication.getInstance().getManager().getThumbnailLoader().getThumbnail(model.items.get(i).path));
            }
        }
    }

    @Override
    protected final void unBind() {
        super.unBind();
        // Release uses the same path keys that bindModel passed to getThumbnail.
        for (int i = 0; i < model.items.size(); i++) {
            MmApplication.getInstance().getManager().getThumbnailLoader().release(model.items.get(i).path);
        }
    }

    @Override
    public final void onEventMainThread(EventMessage event) {
        // The parent handles the check and select-mode events; this override adds thumbnail
        // delivery.
        super.onEventMainThread(event);
        switch (event.type) {
            case THUMBNAIL_READY:
                PathBitmap path2Bitmap = (PathBitmap) event.data;
                for (int index = 0; index < model.items.size() && index < 3; index++) {
                    // Only the first slot whose path matches is updated.
                    if (model.items.get(index).path.equals(path2Bitmap.path)) {
                        showThumbnail(aQuery.find(FileListPresenter.getItemViewId(index)), path2Bitmap.bitmap);
                        break;
                    }
                }
                break;
        }
    }

    private static void showThumbnail(AQuery aQuery, Bitmap bitmap) {
        if (bitmap != null) {
            aQuery.find(R.id.thumb).image(bitmap);
            aQuery.find(R.id.thumb).visibility(View.VISIBLE);
            aQuery.find(R.id.thumb_loading).visibility(View.GONE);
        } else {
            aQuery.find(R.id.thumb).visibility(View.GONE);
            aQuery.find(R.id.thumb_loading).visibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onItemClick(View view) {
        // ItemClickListener already routes here only outside select mode; this check repeats that
        // guard.
        if (!MmApplication.getInstance().isTypeEnabled(FileType.IMAGE)) {
            MediaItem item = model.items.get(getItemIndex(view));
            String path = item.path;
            LogUtil.clickModelItem(view, item.type);
            List<MediaItem> imageList = MmApplication.getInstance().getManager().getFileCacheStore().getFiles(item.type);
            // If the path is not found in the cached list, the gallery opens at position 0.
            int position = 0;
            for (int index = 0; index < imageList.size(); index++) {
                if (imageList.get(index).path.equals(path)) {
                    position = index;
                    break;
                }
            }
            Intent intent = new Intent(this.view.getContext(), GalleryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("default_position", position);
            this.view.getContext().startActivity(intent);
        }
    }

}
