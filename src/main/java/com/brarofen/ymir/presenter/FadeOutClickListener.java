/*
 * Starts a one-second animation from 0 to 1 when the sync button is tapped. TranslateFadeListener
 * uses that value to slide and fade the presenter's action layout.
 */
package com.brarofen.ymir.presenter;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.brarofen.ymir.R;

final class FadeOutClickListener implements View.OnClickListener {

    final PieProgressPresenter presenter;

    FadeOutClickListener(PieProgressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        // The same listener is also set on the action layout, so taps there fail this id check and
        // do nothing.
        if (view.getId() == R.id.sync_button) {
            ValueAnimator fadeOut = ValueAnimator.ofFloat(0.0F, 1.0F);
            fadeOut.setDuration(1000);
            fadeOut.addUpdateListener(new TranslateFadeListener(this));
            fadeOut.start();
        }
    }

}
