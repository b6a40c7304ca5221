/*
 * Drives the sync progress screen: a pie view, done and total counts, and a sync button that stays
 * disabled until data is ready. bindModel ignores the model; it wires the views and registers for
 * EventBus. SYNC_PROGRESS updates the counts and the pie angle, and DATA_READY enables the button
 * and fills the pie. The action layout is hidden at once if data was already ready, and
 * FadeOutClickListener animates it away when the button is tapped.
 */
package com.brarofen.ymir.presenter;

import android.view.View;
import android.widget.TextView;

import com.caldazo.walkr.view.RoundRectButton;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.helper.TripleInt;
import com.brarofen.ymir.model.MmModel;
import com.brarofen.ymir.view.PieView;

import de.greenrobot.event.EventBus;

public final class PieProgressPresenter extends ModelPresenter {

    private PieView pieView;
    private RoundRectButton syncButton;
    private TextView doneCountText;
    private TextView totalCountText;
    /**
     * Package-visible because TranslateFadeListener moves and fades it.
     */
    View actionView;
    private View.OnClickListener clickListener = new FadeOutClickListener(this);

    @Override
    protected final void bindModel(MmModel model) {
        syncButton = ((RoundRectButton) aQuery.find(R.id.sync_button).getView());
        syncButton.setOnClickListener(clickListener);
        syncButton.setEnabled(false);
        pieView = (PieView) aQuery.find(R.id.circle_pie).getView();
        pieView.setStart(-90);
        actionView = aQuery.find(R.id.action_layout).getView();
        actionView.setOnClickListener(clickListener);

        doneCountText = (TextView) aQuery.find(R.id.sync_done_count).getView();
        totalCountText = (TextView) aQuery.find(R.id.sync_total_count).getView();
        EventBus.getDefault().register(this);

        if (MmApplication.getInstance().getManager().isDataReady())
            actionView.setVisibility(View.GONE);
    }

    @Override
    protected final void unBind() {
        EventBus.getDefault().unregister(this);
    }

    public final void onEventMainThread(EventMessage event) {
        switch (event.type) {
            case SYNC_PROGRESS:
                // first is read as a percentage, second as the done count and third as the total.
                TripleInt triple = (TripleInt) event.data;
                doneCountText.setText(String.valueOf(triple.second));
                totalCountText.setText(String.valueOf(triple.third));
                // Integer math: 25 gives 90 degrees, and 33 gives 118 because 11880/100 truncates.
                pieView.setAngle(triple.first * 360 / 100);
                break;
            case DATA_READY:
                aQuery.find(R.id.sync_button).enabled(true);
                aQuery.find(R.id.sync_status).text(view.getResources().getString(R.string.onboard_loading_complete));
                syncButton.setText(view.getResources().getString(R.string.look));
                syncButton.setEnabled(true);
                pieView.setAngle(360);
                break;
        }
    }

}
