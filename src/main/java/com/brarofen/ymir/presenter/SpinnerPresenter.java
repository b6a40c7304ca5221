/*
 * Builds the image or video filter spinner, which switches a media type between its full list and
 * its favorites. bind derives both the plain and the favorite FileType from the model, fills a
 * custom adapter with menu titles from a string array, and selects the entry that matches the
 * favorite mode stored in MmApplication. Choosing entry 0 or 1 writes that mode back. Each adapter
 * row shows a file count, and row 0 also shows a new-item count. A DATA_READY event reattaches the
 * same adapter, whose getView reads its counts from MmData on every call.
 */
package com.brarofen.ymir.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldazo.walkr.util.ViewUtils;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.manager.MmData;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MmModel;
import com.brarofen.ymir.view.Spinner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpinnerPresenter extends BasePresenter {

  private Spinner spinner;
  private YmirSpinnerAdapter adapter;
  /**
   * Plain type, used for the mode flag and the row 0 counts.
   */
  private FileType type;
  /**
   * Favorite type, used only for the counts on rows other than 0.
   */
  private FileType typeFav;

  @Override
  protected void bind(MmModel model) {
    // Any model type other than IMAGE is treated as video.
    type = model.type == MmModel.Type.IMAGE ? FileType.IMAGE : FileType.VIDEO;
    typeFav = model.type == MmModel.Type.IMAGE ? FileType.FAV_IMAGE : FileType.FAV_VIDEO;

    spinner = (Spinner) aQuery.find(R.id.filter_container).getView();

    adapter = new YmirSpinnerAdapter();
    adapter.setData(buildSpinnerItemList());
    spinner.setAdapter(adapter);
    spinner.setOnMenuSelectListener(new Spinner.OnItemSelectedListener() {
      @Override
      public void onItemClicked(View view, int position, boolean triggerByUser,
              boolean valueChanged) {
        // Reselecting the current entry changes nothing, and positions other than 0 and 1 are
        // ignored.
        if (valueChanged) {
          if (0 == position) {
            MmApplication.getInstance().setFavoriteMode(type, false);
          } else if (1 == position) {
            MmApplication.getInstance().setFavoriteMode(type, true);
          }
        }
      }
    });
    // Restores the saved choice on every bind: position 1 when favorite mode is on, position 0
    // otherwise.
    if (MmApplication.getInstance().isFavoriteMode(type)) {
      spinner.click(1, false);
    } else {
      spinner.click(0, false);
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
      case DATA_READY:
        // Sets the same adapter again so its rows are built from the counts MmData holds now.
        spinner.setAdapter(adapter);
        break;
    }
  }

  /**
   * Rows read type, typeFav and the outer view, so the adapter is valid only after bind has set
   * them.
   */
  private class YmirSpinnerAdapter extends Spinner.SpinnerAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A new row is inflated on every call, and convertView is not reused.
      ViewGroup view = (ViewGroup) ViewUtils.inflate(parent, getItemViewLayoutId());

      Spinner.SpinnerItem item = getItem(position);
      TextView title = (TextView) view.findViewById(R.id.title);
      title.setText(item.getTitle());

      MmData data = MmApplication.getInstance().getScaner().getMmData();
      int number;
      // Position 0 counts the plain list and every other position the favorites. For example, 120
      // images with 8 favorites show 120 on row 0 and 8 on row 1.
      if (0 == position) {
        number = data.getFileListCount(type);
      } else {
        number = data.getFileListCount(typeFav);
      }
      String detailShow;
      // Picks the image or video format string, and the count fills its placeholder.
      if (type == FileType.IMAGE) {
        detailShow = String.format(SpinnerPresenter.this.view.getResources()
                .getString(R.string.image_number), number);
      } else {
        detailShow = String.format(SpinnerPresenter.this.view.getResources()
                .getString(R.string.video_number), number);
      }
      TextView detail = (TextView) view.findViewById(R.id.number);
      detail.setText(detailShow);

      // Only the all-files row carries the extra new-items line.
      if (0 == position) {
        detail = (TextView) view.findViewById(R.id.detail);
        number = data.getNewCount(type);
        // Zero new items hides the line with INVISIBLE, which keeps its space; otherwise it shows
        // the formatted count.
        if (0 == number) {
          detail.setVisibility(View.INVISIBLE);
        } else {
          if (type == FileType.IMAGE) {
            detailShow = String.format(SpinnerPresenter.this.view.getResources()
                    .getString(R.string.image_today), number);
          } else {
            detailShow = String.format(SpinnerPresenter.this.view.getResources()
                    .getString(R.string.video_today), number);
          }
          detail.setText(detailShow);
        }
      }

      return view;
    }

    @Override
    public View getDividerView(int position, View convertView, ViewGroup parent) {
      return ViewUtils.inflate(parent, getDividerViewLayoutId());
    }

    protected int getItemViewLayoutId() {
      return R.layout.spinner_item;
    }

    protected int getDividerViewLayoutId() {
      return R.layout.spinner_divider;
    }
  }

  /**
   * Creates one SpinnerMenu per string in the type's filter array. The order of that array must
   * match the positions used by the listener and getView, with 0 for all files and 1 for
   * favorites.
   */
  private List<Spinner.SpinnerItem> buildSpinnerItemList() {
    List<Spinner.SpinnerItem> spinnerItemList = new ArrayList<Spinner.SpinnerItem>();
    if (type == FileType.IMAGE) {
      for (String item : Arrays.asList(view.getResources().getStringArray(R.array.image_filter))) {
        spinnerItemList.add(new Spinner.SpinnerMenu(item));
      }
    } else {
      for (String item : Arrays.asList(view.getResources().getStringArray(R.array.video_filter))) {
        spinnerItemList.add(new Spinner.SpinnerMenu(item));
      }
    }
    return spinnerItemList;
  }

}
