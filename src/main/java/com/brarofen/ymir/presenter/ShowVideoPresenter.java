/*
 * Video counterpart of the image row. Slots are keyed by each file's thumb field instead of its
 * path, for the cache lookup, for matching THUMBNAIL_READY and for freeing on unBind.
 * showVideoView toggles the whole image_container rather than the image view alone. Tapping
 * outside video selection mode opens MediaActivity at the file's position. That position is
 * searched in the favorite video list when favorite mode is on and in the full video list
 * otherwise.
 */
package com.brarofen.ymir.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.androidquery.AQuery;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.activity.MediaActivity;
import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.log.LogUtil;
import com.brarofen.ymir.model.FileInfo;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MmModel;

import java.util.List;

public class ShowVideoPresenter extends SelectPresenter {

  @Override
  protected void bind(MmModel model) {
    super.bind(model);

    for (int i = 0; i < 3; ++i) {
      AQuery item = aQuery.find(getId(i));
      if (i < model.contents.size()) {
        Bitmap bitmap = MmApplication.getInstance().getScaner().getThumbnails()
                .getThumbnail(model.contents.get(i).thumb);
        showVideoView(item, bitmap);
      }
    }
  }

  @Override
  protected void unBind() {
    super.unBind();
    for (int i = 0; i < model.contents.size(); ++i) {
      MmApplication.getInstance().getScaner().getThumbnails()
              .freeThumbnails(model.contents.get(i).thumb);
    }
  }

  @Override
  public void onEventMainThread(EventBusHelper.Event event) {
    // The parent handles the check-box events before the thumbnail case below.
    super.onEventMainThread(event);
    switch (event.type) {
      case THUMBNAIL_READY:
        EventBusHelper.Thumbnail thumb = (EventBusHelper.Thumbnail) event.obj;
        for (int i = 0; i < model.contents.size() && i < 3; ++i) {
          // Compared against thumb, the same key used for the lookup in bind.
          if (model.contents.get(i).thumb.equals(thumb.path)) {
            AQuery item = aQuery.find(getId(i));
            showVideoView(item, thumb.bitmap);
            break;
          }
        }
        break;
    }
  }

  /**
   * Hides or shows the container, so anything inside image_container disappears together with the
   * image.
   */
  private void showVideoView(AQuery item, Bitmap bitmap) {
    if (null != bitmap) {
      item.find(R.id.image_view).image(bitmap);
      item.find(R.id.image_container).visibility(View.VISIBLE);
      item.find(R.id.image_null).visibility(View.GONE);
    } else {
      item.find(R.id.image_container).visibility(View.GONE);
      item.find(R.id.image_null).visibility(View.VISIBLE);
    }
  }

  @Override
  public void clicked(View view) {
    if (!MmApplication.getInstance().isSelectMode(FileType.VIDEO)) {
      int pos = 0;
      int index = getIndex(view);
      FileInfo info = model.contents.get(index);
      String path = info.path;

      List<FileInfo> videoList;
      // Favorite mode decides which list the position indexes, and the logged type matches that
      // list.
      if (MmApplication.getInstance().isFavoriteMode(FileType.VIDEO)) {
        videoList = MmApplication.getInstance().getScaner().getMmData().getFileList(
                FileType.FAV_VIDEO);
        LogUtil.clickModelItem(view, FileType.FAV_VIDEO);
      } else {
        videoList = MmApplication.getInstance().getScaner().getMmData().getFileList(
                FileType.VIDEO);
        LogUtil.clickModelItem(view, FileType.VIDEO);
      }
      // There is no break, so the last matching entry sets pos; pos stays 0 when nothing matches.
      for (int i = 0; i < videoList.size(); ++i) {
        String newPath = videoList.get(i).path;
        if (newPath.equals(path)) {
          pos = i;
        }
      }

      Intent intent = new Intent(view.getContext(), MediaActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Only the index is passed, not the path.
      intent.putExtra("default_position", pos);
      view.getContext().startActivity(intent);
    }
  }
}
