/*
 * Recycler adapter for MmModel items: getItemViewType reports each item's type ordinal, and
 * onCreateViewPresenter turns that ordinal back into a type and inflates the matching card layout
 * inside a GroupPresenter. Most types get a child presenter that binds the item, while the tip and
 * END cards are static layouts.
 */
package com.brarofen.ymir.adapter;

import android.view.ViewGroup;

import com.caldazo.walkr.presenter.GroupPresenter;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WalkrRecyclerView;
import com.brarofen.ymir.R;
import com.brarofen.ymir.model.MmModel;
import com.brarofen.ymir.presenter.FileInfoPresenter;
import com.brarofen.ymir.presenter.ImageListPresenter;
import com.brarofen.ymir.presenter.MediaDatePresenter;
import com.brarofen.ymir.presenter.VideoListPresenter;

public final class MmModelAdapter extends WalkrRecyclerView.Adapter<MmModel> {

  @Override
  protected final GroupPresenter onCreateViewPresenter(ViewGroup parent, int viewType) {
    // viewType is the MmModel.Type ordinal produced by getItemViewType, so both sides must use the
    // same enum.
    switch (MmModel.Type.values()[viewType]) {
      // All three title types share one date-header layout and MediaDatePresenter.
      case TITLE_VIDEO:
      case TITLE_IMAGE:
      case TITLE_VOICE:
        return new GroupPresenter((ViewGroup) ViewUtils.inflate(parent, 2130903073)).add(new MediaDatePresenter());
      case VOICE:
        return new GroupPresenter((ViewGroup) ViewUtils.inflate(parent, 2130903077)).add(new FileInfoPresenter());
      case IMAGE:
        return new GroupPresenter((ViewGroup) ViewUtils.inflate(parent, R.layout.card_image)).add(new ImageListPresenter());
      case IMAGE_TIP:
        // Tip cards add no child presenter, so they show only their layout.
        return new GroupPresenter((ViewGroup) ViewUtils.inflate(parent, R.layout.card_image_tip));
      case VIDEO:
        return new GroupPresenter((ViewGroup) ViewUtils.inflate(parent, R.layout.card_video)).add(new VideoListPresenter());
      case VIDEO_TIP:
        return new GroupPresenter((ViewGroup) ViewUtils.inflate(parent, R.layout.card_video_tip));
      case END:
        return new GroupPresenter((ViewGroup) ViewUtils.inflate(parent, R.layout.card_end));
      // Any other type gets null, so a new MmModel.Type needs its own case here.
      default:
        return null;
    }
  }

  @Override
  public final int getItemViewType(int position) {
    // The item at this position supplies its own type, so the type ordinal becomes the view type.
    MmModel item = getData(position);
    return item.type.ordinal();
  }
}
