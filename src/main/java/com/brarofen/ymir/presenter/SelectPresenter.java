/*
 * Base for rows that show up to three media items of one model and tie taps to a per-type
 * selection mode held by MmApplication. bind tags each visible item view with its index into
 * model.contents, wires the click, long-click and check-box listeners, and hides unused slots;
 * unBind unsubscribes from EventBus. A long press outside selection mode turns the mode on and
 * checks that item. In selection mode a tap toggles the item's flag, and outside it the tap goes
 * to clicked, which subclasses override. Select-mode and data-change events refresh the check
 * boxes from the model.
 */
package com.brarofen.ymir.presenter;

import android.view.View;

import com.androidquery.AQuery;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.log.LogUtil;
import com.brarofen.ymir.manager.MmUtil;
import com.brarofen.ymir.model.FileInfo;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MmModel;

import de.greenrobot.event.EventBus;

public class SelectPresenter extends BasePresenter {

  /**
   * View tag key that holds an item's position in model.contents. getIndex casts it back, so every
   * item that can be clicked must have been tagged in bind.
   */
  private static final int TAG_MODEL_SUB_INDEX = R.id.model_sub_index;

  protected MmModel model;
  protected FileType fileType;

  /**
   * Toggles only the model flag. Unlike clickListener, it does not call updateCheckView.
   */
  private View.OnClickListener checkListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // the check box sits two levels below the tagged item view
      int index = getIndex((View) v.getParent().getParent());
      checked(model.contents.get(index));
    }
  };

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int index = getIndex(v);
      if (MmApplication.getInstance().isSelectMode(fileType)) {
        checked(model.contents.get(index));
        updateCheckView(index);
      } else {
        clicked(v);
      }
    }
  };

  /**
   * Returns true only when it starts selection mode, which consumes the press. Once the mode is
   * on, it returns false and leaves the press unconsumed.
   */
  private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {
      if (!MmApplication.getInstance().isSelectMode(fileType)) {
        LogUtil.longClickModelItem(v, fileType);
        int index = getIndex(v);
        MmApplication.getInstance().setSelectMode(fileType, true);
        model.contents.get(index).checked = true;
        updateCheckView(index);
        return true;
      } else {
        return false;
      }
    }
  };

  @Override
  protected void bind(MmModel model) {
    this.model = model;
    fileType = MmUtil.getFileType(model.type);
    boolean selectMode = MmApplication.getInstance().isSelectMode(fileType);
    // The row always has three slots. Slot i shows contents[i] when that item exists and otherwise
    // becomes INVISIBLE, which keeps its space; with two items, slot 2 is hidden.
    for (int i = 0; i < 3; ++i) {
      AQuery item = aQuery.find(getId(i));
      if (i < model.contents.size()) {
        item.tag(TAG_MODEL_SUB_INDEX, i);
        item.visibility(View.VISIBLE);
        item.clicked(clickListener);
        item.longClicked(longClickListener);
        item.find(R.id.check_container).visibility(selectMode ? View.VISIBLE : View.GONE);
        item.find(R.id.check_box).checked(model.contents.get(i).checked);
        item.find(R.id.check_box).clicked(checkListener);
      } else {
        item.find(R.id.check_container).visibility(View.GONE);
        item.visibility(View.INVISIBLE);
      }
    }
    EventBus.getDefault().register(this);
  }

  @Override
  protected void unBind() {
    super.unBind();
    EventBus.getDefault().unregister(this);
  }

  public void onEventMainThread(EventBusHelper.Event event) {
    switch (event.type) {
      case IMAGE_SELECT_MODE:
      case VIDEO_SELECT_MODE:
      case VOICE_SELECT_MODE:
        boolean selectMode = MmApplication.getInstance()
                .isSelectMode(MmUtil.getFileType(model.type));
        // Bounded both by the list size and by the three slots, so a model with one item refreshes
        // only slot 0.
        for (int i = 0; i < model.contents.size() && i < 3; ++i) {
          AQuery item = aQuery.find(getId(i));
          item.find(R.id.check_container).visibility(selectMode ? View.VISIBLE : View.GONE);
          item.find(R.id.check_box).checked(model.contents.get(i).checked);
          view.requestLayout();
        }
        break;
      case IMAGE_DATA_CHANGE:
      case VIDEO_DATA_CHANGE:
        for (int i = 0; i < model.contents.size() && i < 3; ++i) {
          aQuery.find(getId(i)).find(R.id.check_box).checked(model.contents.get(i).checked);
        }
        break;
    }
  }

  /**
   * Maps slots 0 and 1 to their item ids; any other index, including 2, gives item_3.
   */
  protected int getId(int index) {
    switch (index) {
      case 0:
        return R.id.item_1;
      case 1:
        return R.id.item_2;
      default:
        return R.id.item_3;
    }
  }

  protected int getIndex(View view) {
    return (Integer) view.getTag(TAG_MODEL_SUB_INDEX);
  }

  private void updateCheckView(int index) {
    aQuery.find(getId(index)).find(R.id.check_box).checked(model.contents.get(index).checked);
  }

  /**
   * No-op hook for taps outside selection mode; the image and video subclasses override it.
   */
  protected void clicked(View view) {
  }

  /**
   * Flips the flag, so calling it twice restores the original value.
   */
  private void checked(FileInfo info) {
    info.checked = !info.checked;
  }
}
