/*
 * On any player error, marks both states ERROR and releases the controller. Release then sets both
 * back to IDLE. Returning true tells MediaPlayer the error was handled.
 */
package com.brarofen.ymir.video;

import android.media.MediaPlayer;

final class PlayerErrorListener  implements MediaPlayer.OnErrorListener {

    private VideoPlayCtrl ctrl;

    PlayerErrorListener(VideoPlayCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        ctrl.state = VideoPlayCtrl.State.ERROR;
        ctrl.targetState = VideoPlayCtrl.State.ERROR;
        ctrl.release();
        return true;
    }

}
