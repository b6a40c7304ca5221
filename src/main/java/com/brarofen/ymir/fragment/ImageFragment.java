/*
 * Image page of the list UI. It chooses between the plain image list and the favorite-image list
 * using the app's ready flag for IMAGE, and fills the inherited adapter from the shared
 * FileCacheStore. refreshContent runs at view creation if the manager already has data, and
 * otherwise on the DATA_READY event. It sets the empty state, the header texts, an optional tip
 * row at the top and a closing END row. Events arrive through handleEvent after the base class has
 * processed them.
 */
package com.brarofen.ymir.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.walkr.presenter.GroupPresenter;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.log.LogUtil;
import com.brarofen.ymir.manager.FileCacheStore;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MmModel;
import com.brarofen.ymir.presenter.MediaFilterPresenter;

public class ImageFragment extends ListFragment {
    @Override
    protected final FileType getFileType() {
        // Once the IMAGE ready flag is set, every call that goes through getFileType (counts,
        // models, header and marks) uses FAV_IMAGE instead.
        return hasFavorites() ? FileType.FAV_IMAGE : FileType.IMAGE;
    }

    @Override
    protected final boolean hasFavorites() {
        return MmApplication.getInstance().isTypeReady(FileType.IMAGE);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 添加StickHeader选框
        GroupPresenter presenter = new GroupPresenter((ViewGroup) view);
        presenter.add(R.id.filter_layout, new MediaFilterPresenter()).bind(new MmModel(MmModel.Type.IMAGE));

        // If data is not ready yet, the DATA_READY case in handleEvent does the first fill.
        if (MmApplication.getInstance().getManager().isDataReady()) {
            refreshContent();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        LogUtil.logHomeImagePageShow(rootView);
    }

    @Override
    protected final void handleEvent(EventMessage msg) {
        super.handleEvent(msg);
        switch (msg.type) {
            case DATA_READY:
                refreshContent();
                break;
            case IMAGE_SELECT_MODE:
                // The bottom bar is shown only while the IMAGE type is enabled in the application.
                if (MmApplication.getInstance().isTypeEnabled(FileType.IMAGE)) {
                    showBottomBar();
                } else {
                    hideBottomBar();
                }
                break;
            case ADD_IMAGE_FAV_COMPLETE:
                // clearMarks reads getFileType before the ready flag is changed on the next line,
                // so marks are cleared for the type that was in effect when the event arrived.
                MmApplication.getInstance().getManager().getFileCacheStore().clearMarks(getFileType());
                MmApplication.getInstance().setTypeReady(getCurrentFileType(), true);
                spinner.selectItem(1);
                break;
        }
    }

    private void refreshContent() {
        FileCacheStore cacheManager = MmApplication.getInstance().getManager().getFileCacheStore();

        View emptyImageLayout = rootView.findViewById(R.id.empty_image_layout);
        // With no items, the empty layout shows a fixed image and one of two texts, picked by
        // whether the plain or favorite type is active.
        if (cacheManager.getCount(getFileType()) == 0) {
            emptyImageLayout.setVisibility(View.VISIBLE);

            ImageView emptyImageImg = (ImageView) rootView.findViewById(R.id.empty_img);
            emptyImageImg.setImageResource(2130837622);

            TextView emptyImageText = (TextView) rootView.findViewById(R.id.empty_text);
            if (getFileType() == FileType.IMAGE) {
                emptyImageText.setText(2131034156);
            } else {
                emptyImageText.setText(2131034157);
            }
        } else {
            // INVISIBLE still reserves the empty layout's space, unlike GONE.
            emptyImageLayout.setVisibility(View.INVISIBLE);
        }
        // The action button is hidden whenever the favorites list is active.
        bottomBar.findViewById(R.id.action_btn).setVisibility(hasFavorites() ? View.GONE : View.VISIBLE);

        // 缓存的图片数据
        FileCacheStore cache = MmApplication.getInstance().getManager().getFileCacheStore();
        adapter.setData(cache.getModels(getFileType()));
        // 头部统计信息
        TextView headerSizeText = (TextView) rootView.findViewById(R.id.header_title);
        // The header string is chosen by mode and filled with the item count, so 12 cached images
        // show the plain-mode text formatted with 12.
        headerSizeText.setText(String.format(getResources().getString(hasFavorites() ?
                2131034159 : 2131034158), cache.getCount(getFileType())));
        TextView headerInfoText = (TextView) rootView.findViewById(R.id.header_info);
        int todayCount = cache.countToday(getFileType());
        // Today's count appears only in plain mode and only when it is above zero.
        if (!hasFavorites() && todayCount > 0) {
            headerInfoText.setVisibility(View.VISIBLE);
            headerInfoText.setText(String.format(getResources().getString(2131034163), cache.countToday(getFileType())));
        } else {
            headerInfoText.setVisibility(View.GONE);
        }

        FileCacheStore favStore = MmApplication.getInstance().getManager().getFileCacheStore();
        // The tip row goes first only in plain image mode, when no favorite images exist and the
        // image list is not empty.
        if (favStore.getCount(FileType.FAV_IMAGE) == 0 && getFileType() == FileType.IMAGE && favStore.getCount(getFileType()) != 0) {
            adapter.insertData(0, new MmModel(MmModel.Type.IMAGE_TIP));
        }
        // END is appended after everything else, even when the list is empty.
        adapter.appendData(new MmModel(MmModel.Type.END));
    }
}
