/*
 * Binds up to three media items of a model into fixed item slots and keeps each slot's check
 * button in step with the item's selected flag and with the app-wide select mode for the model's
 * file type. bindModel stores the model, tags each shown slot with its list index and wires the
 * click, long-click and check listeners, which read that index back through getItemIndex. The
 * presenter registers for EventBus main-thread events in bindModel and unregisters in unBind, so
 * each bind must be followed by unBind before the next one. Subclasses add thumbnails and
 * onItemClick behaviour.
 */
package com.brarofen.ymir.presenter;

import android.view.View;

import com.androidquery.AQuery;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.manager.StorageHelper;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;
import com.brarofen.ymir.model.MmModel;

import de.greenrobot.event.EventBus;

public class FileListPresenter extends ModelPresenter {

    protected MmModel model;
    /**
     * Derived from model.type in bindModel; the listeners read it to test whether select mode is
     * on.
     */
    protected FileType fileType;

    private View.OnClickListener checkClickListener = new CheckClickListener(this);
    private View.OnClickListener itemClickListener = new ItemClickListener(this);
    private View.OnLongClickListener longClickListener = new ItemLongClickListener(this);

    // Syncs the check button of the item at the given index with its selection state.
    static void refreshCheck(FileListPresenter presenter, int index) {
        presenter.aQuery.find(getItemViewId(index)).find(R.id.check_btn).checked(presenter.model.items.get(index).selected);
    }

    static void toggleSelected(MediaItem item) {
        item.selected = !item.selected;
    }

    @Override
    protected void bindModel(MmModel model) {
        this.model = model;
        fileType = StorageHelper.toFileType(model.type);
        boolean selectMode = MmApplication.getInstance().isTypeEnabled(fileType);
        // Slots beyond model.items.size() are made INVISIBLE rather than GONE, so they still keep
        // their space in the layout.
        for (int index = 0; index < 3; index++) {
            AQuery aquery = aQuery.find(getItemViewId(index));
            if (index < model.items.size()) {
                aquery.tag(R.id.tag_index, index);
                aquery.visibility(View.VISIBLE);
                aquery.clicked(itemClickListener);
                aquery.longClicked(longClickListener);
                aquery.find(R.id.check).visibility(selectMode ? View.VISIBLE : View.GONE);
                aquery.find(R.id.check_btn).checked(model.items.get(index).selected);
                aquery.find(R.id.check_btn).clicked(checkClickListener);
            } else {
                aquery.find(R.id.check).visibility(View.GONE);
                aquery.visibility(View.INVISIBLE);
            }
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unBind() {
        super.unBind();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMessage event) {
        switch (event.type) {
            case VIDEO_DATA_CHANGE:
            case IMAGE_DATA_CHANGE:
                // Only check states are refreshed here, and only for the first three items, which
                // are the only slots that exist.
                for (int index = 0; index < model.items.size() && index < 3; index++) {
                    aQuery.find(getItemViewId(index)).find(R.id.check_btn).checked(model.items.get(index).selected);
                }
                break;
            case IMAGE_SELECT_MODE:
            case VIDEO_SELECT_MODE:
            case VOICE_SELECT_MODE:
                // Each of the three select-mode events triggers this refresh whichever type it
                // names; the current flag for this model's own type decides visibility.
                boolean selectMode = MmApplication.getInstance().isTypeEnabled(StorageHelper.toFileType(model.type));
                for (int index = 0; index < model.items.size() && index < 3; index++) {
                    AQuery aQueryItem = aQuery.find(getItemViewId(index));
                    aQueryItem.find(R.id.check).visibility(selectMode ? View.VISIBLE : View.GONE);
                    aQueryItem.find(R.id.check_btn).checked(model.items.get(index).selected);
                    view.requestLayout();
                }
                break;
        }
    }

    /**
     * Slot 0 maps to item_1 and slot 1 to item_2; any other value, including a negative one, falls
     * through to item_3.
     */
    protected static int getItemViewId(int i) {
        int resId;
        switch (i) {
            case 0:
                resId = R.id.item_1;
                break;
            case 1:
                resId = R.id.item_2;
                break;
            default:
                resId = R.id.item_3;
                break;
        }
        return resId;
    }

    /**
     * Unboxes the tag_index tag; a view without that tag yields null, and the unboxing then throws
     * a NullPointerException.
     */
    protected static int getItemIndex(View view) {
        return (Integer)view.getTag(R.id.tag_index);
    }

    /**
     * Does nothing by default; the image and video subclasses override it to open their viewers.
     */
    protected void onItemClick(View view) {
    }

}
