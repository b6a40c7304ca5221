/*
 * Sets up the favorites filter spinner for an image or video model. bindModel derives mediaType
 * and favoriteType, fills a FilterAdapter from a string array and attaches a FilterMenuListener.
 * It then selects the entry that matches the stored ready flag. FilterAdapter and
 * FilterMenuListener read the two type fields directly.
 */
package com.brarofen.ymir.presenter;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MmModel;
import com.brarofen.ymir.view.Spinner;
import com.brarofen.ymir.view.SpinnerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

public final class MediaFilterPresenter extends ModelPresenter {
    
    private Spinner filterSpinner;
    
    private FilterAdapter adapter;
    FileType favoriteType;
    FileType mediaType;

    @Override
    protected final void bindModel(MmModel model) {
        // Any model type other than IMAGE is treated as video.
        mediaType = (model.type == MmModel.Type.IMAGE) ? FileType.IMAGE : FileType.VIDEO;
        favoriteType = (model.type == MmModel.Type.IMAGE) ? FileType.FAV_IMAGE : FileType.FAV_VIDEO;
        filterSpinner = (Spinner) aQuery.find(2131493076).getView();
        adapter = new FilterAdapter(this);
        List<SpinnerItem> items = new ArrayList<>();
        // The menu names come from the image or video string array, so their order must match the
        // 0 and 1 positions that FilterMenuListener and FilterAdapter rely on.
        for (String name : Arrays.asList((mediaType == FileType.IMAGE) ? this.view.getResources().getStringArray(R.array.image_spinner_menu) : this.view
                .getResources().getStringArray(R.array.video_spinner_menu))) {
            items.add(new SpinnerItem(name));
        }
        adapter.setItems(items);
        filterSpinner.setAdapter(adapter);
        filterSpinner.setOnMenuSelectListener(new FilterMenuListener(this));
        // Entry 1 shows favorites only, entry 0 shows everything.
        if (MmApplication.getInstance().isTypeReady(mediaType))
            filterSpinner.selectItem(1);
        else
            filterSpinner.selectItem(0);
        EventBus.getDefault().register(this);
    }

    @Override
    protected final void unBind() {
        super.unBind();
        EventBus.getDefault().unregister(this);
    }

    public final void onEventMainThread(EventMessage event) {
        switch (event.type) {
            case DATA_READY:
                // FilterAdapter.getView reads its counts from the cache, so re-attaching the
                // adapter once data is ready is the only refresh step needed.
                filterSpinner.setAdapter(adapter);
                break;
        }
    }

}
