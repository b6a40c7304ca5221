/*
 * When the player reports a video size, stores it on the controller. The first time both the video
 * and container sizes are known, it resizes the container to its current width and to the height
 * that keeps the video's aspect ratio.
 */
package com.brarofen.ymir.video;

import android.media.MediaPlayer;
import android.widget.FrameLayout;

final class PlayerVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    private VideoPlayCtrl ctrl;

    PlayerVideoSizeListener(VideoPlayCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        ctrl.videoWidth = player.getVideoWidth();
        ctrl.videoHeight = player.getVideoHeight();
        int videoWidth = ctrl.videoWidth;
        int videoHeight = ctrl.videoHeight;
        // Zero means unknown: a player with no video reports 0, and a container not yet laid out
        // measures 0.
        boolean canApplySize = videoWidth != 0
                && videoHeight != 0
                && ctrl.videoContainer != null
                && ctrl.videoContainer.getWidth() != 0
                && ctrl.videoContainer.getHeight() != 0;

        // Fit the container to its width, keeping the video's aspect ratio
        if (!ctrl.sizeApplied && canApplySize) {
            // Set first so later size callbacks for the same source skip the resize; reset clears
            // it when a new source loads.
            ctrl.sizeApplied = true;
            int newWidth = ctrl.videoContainer.getWidth();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ctrl.videoContainer.getLayoutParams();
            lp.width = newWidth;
            // Example: an 800x400 video in a 600-wide container gives a ratio of 2.0 and a height
            // of 600 / 2.0 = 300.
            lp.height = (int) (newWidth / ((float) videoWidth / videoHeight));
            ctrl.videoContainer.setLayoutParams(lp);
        }
    }

}
