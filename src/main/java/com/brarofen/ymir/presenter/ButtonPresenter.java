/*
 * Shows a first-start overlay. When the startup flag is set, it wires btn and content to an
 * AnimateClickListener that slides content away; otherwise content is hidden at once. The model
 * argument is never read. TranslateAnimatorListener reaches contentView through the click
 * listener's owner field, and the field stays null when this is not the first startup.
 */
package com.brarofen.ymir.presenter;

import android.view.View;

import com.caldazo.walkr.view.RoundRectButton;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.model.MmModel;

public final class ButtonPresenter extends ModelPresenter {
    private RoundRectButton button;
    private View.OnClickListener clickListener = new AnimateClickListener(this);
    View contentView;

    @Override
    protected final void bindModel(MmModel model) {
        if (MmApplication.getInstance().getPrefs().isFirstStartup()) {
            button = (RoundRectButton) aQuery.find(R.id.btn).getView();

            button.setOnClickListener(clickListener);

            contentView = aQuery.find(R.id.content).getView();
            contentView.setOnClickListener(clickListener);
        } else {
            aQuery.find(R.id.content).visibility(View.INVISIBLE);
        }
    }

    @Override
    protected final void unBind() {

    }
}
