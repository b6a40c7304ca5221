/*
 * Fills up to three item rows from a model's items, showing each item's selection checkbox, a bar
 * whose width grows with file size, the formatted size and the time added as HH:mm:ss. It
 * registers on EventBus in bindModel and unregisters in unBind. While registered it refreshes only
 * the checkboxes on VOICE_DATA_CHANGE, using the model kept from the last bind.
 */
package com.brarofen.ymir.presenter;

import android.view.View;

import com.androidquery.AQuery;
import com.caldazo.walkr.util.ViewUtils;
import com.brarofen.ymir.R;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.manager.StorageHelper;
import com.brarofen.ymir.model.MmModel;
import com.brarofen.ymir.util.FileSizeUtil;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

public final class FileInfoPresenter extends ModelPresenter {
    private MmModel model;

    /**
     * Each bindModel must be paired with unBind before the next bind, since EventBus rejects
     * registering the same subscriber twice.
     */
    @Override
    protected final void bindModel(MmModel model) {
        // 注册事件监听
        EventBus.getDefault().register(this);

        // 获取数据
        this.model = model;
        // There are always three slots: items beyond the third are not shown, and slots without an
        // item are set to GONE.
        for (int i = 0; i < 3; i++) {
            AQuery itemQuery = aQuery.find(getItemViewId(i));
            if (i < model.items.size()) {
                itemQuery.visibility(View.VISIBLE);

                // 复选框
                AQuery checkbox = itemQuery.find(R.id.checkbox_img);
                checkbox.checked(model.items.get(i).selected);

                // 进度条
                // 大于 51200 时按最大宽度显示
                float progress = model.items.get(i).size / (50.0f * 1024.0f);
                if (progress > 1.0f) {
                    progress = 1.0f;
                }
                int maxWidth = view.getResources().getDimensionPixelSize(2131165271);
                int minWidth = view.getResources().getDimensionPixelSize(2131165272);
                AQuery progressImg = itemQuery.find(R.id.progress_img);
                // Width interpolates between the min and max dimensions: progress 0.5 with max 200
                // px and min 40 px gives 40 + 0.5 × 160 = 120, which px2dip converts before it is
                // set.
                progressImg.width(ViewUtils.px2dip((int) (progress * (maxWidth - minWidth) + minWidth), view.getContext()));

                // 文件大小
                AQuery sizeText = itemQuery.find(R.id.size_text);
                sizeText.text(FileSizeUtil.FormetFileSize(model.items.get(i).size));

                // 时间
                AQuery timeText = itemQuery.find(R.id.time_text);
                long dateMillis = model.items.get(i).addedTime;
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dateMillis);
                // HOUR_OF_DAY gives a 24-hour value in the device's default time zone, and
                // formatTwoDigits pads each part.
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int min  = cal.get(Calendar.MINUTE);
                int sec  = cal.get(Calendar.SECOND);
                timeText.text(StorageHelper.formatTwoDigits(hour) + ":" + StorageHelper.formatTwoDigits(min) + ":" + StorageHelper.formatTwoDigits(sec));
            } else {
                itemQuery.visibility(View.GONE);
            }
        }
    }

    @Override
    protected final void unBind() {
        super.unBind();
        // 取消事件监听
        EventBus.getDefault().unregister(this);
    }

    public final void onEventMainThread(EventMessage msg) {
        switch (msg.type) {
            case VOICE_DATA_CHANGE:
                // Bounded by both the item count and the three slots, as in bindModel.
                for (int i = 0; i < model.items.size() && i < 3; i++) {
                    AQuery itemQuery = aQuery.find(getItemViewId(i));
                    // 复选框状态

                    AQuery checkbox = itemQuery.find(R.id.checkbox_img);
                    checkbox.checked(model.items.get(i).selected);

                }
                break;
        }
    }

    /**
     * Any index above 1 maps to the third row.
     */
    private static int getItemViewId(int i) {
        switch (i) {
            case 0: return R.id.item1_img;
            case 1: return R.id.item2_img;
            case 2:
            default:
                return R.id.item3_img;
        }
    }
}
