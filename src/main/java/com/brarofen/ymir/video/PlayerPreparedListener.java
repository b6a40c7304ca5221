/*
 * Once asynchronous preparation finishes, records PREPARED and the video size, applies any seek
 * saved while preparing, then carries out the requested target: start for PLAYING, pause for
 * PAUSED.
 */
package com.brarofen.ymir.video;

import android.media.MediaPlayer;

final class PlayerPreparedListener   implements MediaPlayer.OnPreparedListener {

    private VideoPlayCtrl ctrl;

    PlayerPreparedListener(VideoPlayCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        ctrl.state = VideoPlayCtrl.State.PREPARED;
        ctrl.videoWidth = player.getVideoWidth();
        ctrl.videoHeight = player.getVideoHeight();
        int seek = ctrl.pendingSeek;
        // Zero means no pending seek, so a seek to position 0 requested before preparation is
        // dropped.
        if (seek != 0) {
            ctrl.seekTo(seek);
        }
        if (ctrl.targetState == VideoPlayCtrl.State.PLAYING) {
            ctrl.start();
        } else if (ctrl.targetState == VideoPlayCtrl.State.PAUSED) {
            ctrl.pause();
        }
    }

}
