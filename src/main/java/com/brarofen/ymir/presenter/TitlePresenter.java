/*
 * Binds the section header for one model. It shows the model's date, plus a select_mode control
 * that is visible only while the model's file type is in selection mode. Image and video
 * select-mode events refresh that visibility. Tapping the control passes the type and the model's
 * time stamp to MmData.select, using the favorite type while favorite mode is on.
 */
package com.brarofen.ymir.presenter;

import android.view.View;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.log.LogUtil;
import com.brarofen.ymir.manager.MmUtil;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MmModel;

import de.greenrobot.event.EventBus;

public class TitlePresenter extends BasePresenter {

  /**
   * Kept so the click listener and the event handler can reach the bound model.
   */
  protected MmModel model;

  @Override
  protected void bind(MmModel model) {
    this.model = model;
    boolean selectMode =
            MmApplication.getInstance().isSelectMode(MmUtil.getFileType(model.type));
    aQuery.find(R.id.select_mode).visibility(selectMode ? View.VISIBLE : View.GONE);
    aQuery.find(R.id.select_mode).clicked(clickListener);
    aQuery.find(R.id.title_time).text(MmUtil.getDateShowName(model.timeStamp));

    EventBus.getDefault().register(this);
  }

  @Override
  protected void unBind() {
    super.unBind();
    EventBus.getDefault().unregister(this);
  }

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      FileType type = MmUtil.getFileType(model.type);
      // Favorite mode swaps in the matching favorite type, so the selection applies to the list
      // that is currently shown.
      if (MmApplication.getInstance().isFavoriteMode(type)) {
        type = MmUtil.getFavFileType(type);
      }
      MmApplication.getInstance().getScaner().getMmData().select(type, model.timeStamp);
      LogUtil.clickModelTitle(view, type);
    }
  };

  /**
   * Recomputes visibility from MmApplication instead of reading the event, so any select-mode
   * event gives the current state.
   */
  public void onEventMainThread(EventBusHelper.Event event) {
    switch (event.type) {
      case IMAGE_SELECT_MODE:
      case VIDEO_SELECT_MODE:
        boolean selectMode = MmApplication.getInstance()
                .isSelectMode(MmUtil.getFileType(model.type));
        aQuery.find(R.id.select_mode).visibility(selectMode ? View.VISIBLE : View.GONE);
        break;
    }
  }
}
