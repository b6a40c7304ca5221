/*
 * Tapping the view toggles the controls. Showing them also clears every pending handler task and
 * schedules a fresh hide 3000 ms later, so only the newest timer remains.
 */
package com.brarofen.ymir.video;

import android.view.View;

final class OverlayClickListener implements View.OnClickListener {

    final VideoPlayView view;

    OverlayClickListener(VideoPlayView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (view.controlsVisible) {
            view.hideControls();
        } else {
            view.showControls();
            view.handler.removeCallbacksAndMessages(null);
            view.handler.postDelayed(new HideControlsTask(this), 3000);
        }
    }

}
