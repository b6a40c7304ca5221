/*
 * Adds image thumbnails and a gallery launch to the SelectPresenter row. bind fills up to three
 * slots from the scanner's thumbnail cache, keyed by file path, and shows a placeholder when the
 * lookup returns null. A later THUMBNAIL_READY event fills the slot whose path matches. unBind
 * frees the thumbnail for every path in contents. Tapping outside image selection mode opens
 * GalleryActivity at the file's position in the full list for its type.
 */
package com.brarofen.ymir.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.androidquery.AQuery;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.activity.GalleryActivity;
import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.log.LogUtil;
import com.brarofen.ymir.model.FileInfo;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MmModel;

import java.util.List;

public class ShowImagePresenter extends SelectPresenter {

  @Override
  protected void bind(MmModel model) {
    super.bind(model);

    for (int i = 0; i < 3; ++i) {
      AQuery item = aQuery.find(getId(i));
      if (i < model.contents.size()) {
        // A null result shows the image_null placeholder until a matching THUMBNAIL_READY event
        // supplies a bitmap.
        Bitmap bitmap = MmApplication.getInstance().getScaner().getThumbnails()
                .getThumbnail(model.contents.get(i).path);
        showImageView(item, bitmap);
      }
    }
  }

  @Override
  protected void unBind() {
    super.unBind();
    for (int i = 0; i < model.contents.size(); ++i) {
      MmApplication.getInstance().getScaner().getThumbnails()
              .freeThumbnails(model.contents.get(i).path);
    }
  }

  @Override
  public void onEventMainThread(EventBusHelper.Event event) {
    // The parent runs first, so select-mode and data-change events still refresh the check boxes.
    super.onEventMainThread(event);
    switch (event.type) {
      case THUMBNAIL_READY:
        EventBusHelper.Thumbnail thumb = (EventBusHelper.Thumbnail) event.obj;
        for (int i = 0; i < model.contents.size() && i < 3; ++i) {
          // Matching is by path, and the break stops at the first slot that holds that path.
          if (model.contents.get(i).path.equals(thumb.path)) {
            AQuery item = aQuery.find(getId(i));
            showImageView(item, thumb.bitmap);
            break;
          }
        }
        break;
    }
  }

  /**
   * The real image and the placeholder are toggled together, so exactly one of the two is visible.
   */
  private void showImageView(AQuery item, Bitmap bitmap) {
    if (null != bitmap) {
      item.find(R.id.image_view).image(bitmap);
      item.find(R.id.image_view).visibility(View.VISIBLE);
      item.find(R.id.image_null).visibility(View.GONE);
    } else {
      item.find(R.id.image_view).visibility(View.GONE);
      item.find(R.id.image_null).visibility(View.VISIBLE);
    }
  }

  @Override
  protected void clicked(View view) {
    if (!MmApplication.getInstance().isSelectMode(FileType.IMAGE)) {
      FileInfo selectFile = model.contents.get(getIndex(view));
      String path = selectFile.path;

      LogUtil.clickModelItem(view, selectFile.type);

      List<FileInfo> pathList = MmApplication.getInstance().getScaner().getMmData().getFileList(
              selectFile.type);
      // Stays 0 when the path is not in the list; a path found at index 7 gives pos 7.
      int pos = 0;
      for (int i = 0; i < pathList.size(); ++i) {
        String newPath = pathList.get(i).path;
        if (newPath.equals(path)) {
          pos = i;
          break;
        }
      }

      Intent intent = new Intent(view.getContext(), GalleryActivity.class);
      // Android requires this flag when starting an activity from a context that is not an
      // Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("default_position", pos);
      view.getContext().startActivity(intent);
    }
  }

}
