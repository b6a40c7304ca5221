/*
 * Shows a date header for a media group, plus a date check control whose visibility follows select
 * mode for the model's file type. The date comes from model.totalSize, read as epoch milliseconds.
 * The presenter registers for EventBus in bindModel and unregisters in unBind. It redraws the
 * check only on image or video select-mode events.
 */
package com.brarofen.ymir.presenter;

import android.view.View;

import com.androidquery.AQuery;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.manager.StorageHelper;
import com.brarofen.ymir.model.MmModel;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

import de.greenrobot.event.EventBus;

public final class MediaDatePresenter extends ModelPresenter {

    protected MmModel model;
    private View.OnClickListener dateClickListener = new FileTypeClickListener(this);

    @Override
    protected final void bindModel(MmModel model) {
        this.model = model;
        boolean selectMode = MmApplication.getInstance().isTypeEnabled(StorageHelper.toFileType(model.type));
        this.aQuery.find(R.id.date_check).visibility(selectMode ? View.VISIBLE : View.GONE);
        this.aQuery.find(R.id.date_check).clicked(dateClickListener);
        AQuery aQuery = this.aQuery.find(R.id.date);
        long date = model.totalSize;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Prints a four-digit year, a two-digit month and a two-digit day, each followed by its
        // unit character; month and day are zero-padded, so month 3 prints as 03.
        aQuery.text(new Formatter(Locale.CHINA).format("%1$tY年%1$tm月%1$td日", calendar).toString());
        EventBus.getDefault().register(this);
    }

    @Override
    protected final void unBind() {
        super.unBind();
        EventBus.getDefault().unregister(this);
    }

    public final void onEventMainThread(EventMessage event) {
        switch (event.type) {
            case VIDEO_SELECT_MODE:
            case IMAGE_SELECT_MODE:
                boolean selectMode = MmApplication.getInstance().isTypeEnabled(
                        StorageHelper.toFileType(model.type));
                aQuery.find(R.id.date_check).visibility(selectMode ? View.VISIBLE : View.GONE);
                break;
        }
    }

}
