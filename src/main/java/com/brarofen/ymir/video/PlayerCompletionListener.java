/*
 * When playback ends, sets both current and target state to PLAYBACK_COMPLETED, which canPlay
 * still allows start from, and has the view show the play icon if a callback is set.
 */
package com.brarofen.ymir.video;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    private VideoPlayCtrl ctrl;

    PlayerCompletionListener(VideoPlayCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        ctrl.state = VideoPlayCtrl.State.PLAYBACK_COMPLETED;
        ctrl.targetState = VideoPlayCtrl.State.PLAYBACK_COMPLETED;
        if (ctrl.listener != null) {
            ctrl.listener.showPlayIcon();
        }
    }

}
