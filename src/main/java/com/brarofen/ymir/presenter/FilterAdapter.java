/*
 * Renders the filter spinner's rows for a MediaFilterPresenter. Each row shows its menu name and a
 * file count from the cache store, with image or video wording chosen by the presenter's
 * mediaType. Row 0 counts all files of mediaType and also shows today's count, while the other
 * rows count the favorite type.
 */
package com.brarofen.ymir.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldazo.walkr.util.ViewUtils;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.manager.FileCacheStore;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.view.SpinnerAdapter;
import com.brarofen.ymir.view.SpinnerItem;

final class FilterAdapter extends SpinnerAdapter {
    
    private MediaFilterPresenter presenter;

    FilterAdapter(MediaFilterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup viewGroup = (ViewGroup) ViewUtils.inflate(parent, R.layout.spinner_item);
        SpinnerItem item = getSpinnerItem(position);
        TextView nameText = (TextView) viewGroup.findViewById(R.id.name);
        nameText.setText(item.getName());
        FileCacheStore cache = MmApplication.getInstance().getManager().getFileCacheStore();
        // Position 0 uses mediaType and every other position uses favoriteType; for example, row 1
        // of an image filter counts FAV_IMAGE files.
        int total = position == 0 ? cache.getCount(presenter.mediaType) : cache.getCount(presenter.favoriteType);
        String format = presenter.mediaType == FileType.IMAGE ? 
                String.format(presenter.view.getResources().getString(R.string.image_number), total)
                : String.format(presenter.view.getResources().getString(R.string.video_number), total);
        ((TextView) viewGroup.findViewById(R.id.description)).setText(format);
        if (position == 0) {
            TextView todayView = (TextView) viewGroup.findViewById(R.id.today);
            int todayCount = cache.countToday(presenter.mediaType);
            // A zero count hides the label with INVISIBLE, so the row keeps the label's space.
            if (todayCount == 0) {
                todayView.setVisibility(View.INVISIBLE);
            } else {
                String todayFormat = presenter.mediaType == FileType.IMAGE ? 
                        String.format(presenter.view.getResources().getString(R.string.image_today), todayCount)
                        : String.format(presenter.view.getResources().getString(R.string.video_today), todayCount);
                todayView.setText(todayFormat);
            }
        }
        return viewGroup;
    }

    @Override
    public final View createView(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.spinner_divider);
    }
    
}
