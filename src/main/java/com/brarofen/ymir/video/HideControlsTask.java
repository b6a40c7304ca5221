/*
 * Delayed task that hides the controls through the view held by the overlay click listener that
 * scheduled it.
 */
package com.brarofen.ymir.video;

final class HideControlsTask implements Runnable {

    private OverlayClickListener toggleListener;

    HideControlsTask(OverlayClickListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public final void run() {
        toggleListener.view.hideControls();

    }

}
