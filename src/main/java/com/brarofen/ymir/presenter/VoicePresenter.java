/*
 * Fills up to three fixed item slots with the first three entries of the model's contents, and
 * hides any slot without an entry. Each shown slot gets a checkbox, a bar whose width grows with
 * the entry's size, a formatted size and a day time. Binding registers with the default EventBus
 * and unbinding unregisters. A voice-data-change event refreshes only the checkbox states from the
 * stored model, so bind must run before such events arrive.
 */
package com.brarofen.ymir.presenter;

import android.view.View;

import com.androidquery.AQuery;
import com.caldazo.walkr.util.ViewUtils;
import com.brarofen.ymir.R;
import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.manager.MmUtil;
import com.brarofen.ymir.model.MmModel;
import com.brarofen.ymir.util.FileSizeUtil;

import de.greenrobot.event.EventBus;

public class VoicePresenter extends BasePresenter {

  private static final long MAX_SIZE = 50 * 1024;
  private MmModel model;

  @Override
  protected void bind(final MmModel model) {
    EventBus.getDefault().register(this);
    this.model = model;

    for (int i = 0; i < 3; i++) {
      final AQuery item = aQuery.find(getId(i));
      if (i < model.contents.size()) {
        item.visibility(View.VISIBLE);
        item.find(R.id.check_box).checked(model.contents.get(i).checked);
        // Sizes at or above MAX_SIZE clamp to 1. For example, a size of 25600 gives 0.5, so the
        // bar width sits halfway between the min and max dimensions.
        float percent = (float) model.contents.get(i).size / (MAX_SIZE);
        if (percent > 1.0f) {
          percent = 1.0f;
        }
        int max = view.getResources().getDimensionPixelSize(R.dimen.voice_bg_width_max);
        int min = view.getResources().getDimensionPixelSize(R.dimen.voice_bg_width_min);
        int width = (int) (min + (max - min) * percent);
        item.find(R.id.voice_bg).width(ViewUtils.px2dip(width, view.getContext()));
        item.find(R.id.voice_size).text(FileSizeUtil.FormetFileSize(model.contents.get(i).size));
        item.find(R.id.voice_time).text(MmUtil.getDayTime(model.contents.get(i).time));
      } else {
        item.visibility(View.GONE);
      }
    }
  }

  @Override
  protected void unBind() {
    super.unBind();
    EventBus.getDefault().unregister(this);
  }

  public void onEventMainThread(EventBusHelper.Event event) {
    switch (event.type) {
      case VOICE_DATA_CHANGE:
        // The loop is bounded by both the list size and the three slots, because getId maps every
        // index from 2 upward to the third slot.
        for (int i = 0; i < model.contents.size() && i < 3; i++) {
          aQuery.find(getId(i)).find(R.id.check_box).checked(model.contents.get(i).checked);
        }
        break;
      default:
        break;
    }
  }

  private int getId(int index) {
    int id;
    switch (index) {
      case 0:
        id = R.id.item_1;
        break;
      case 1:
        id = R.id.item_2;
        break;
      default:
        id = R.id.item_3;
        break;
    }
    return id;
  }
}
