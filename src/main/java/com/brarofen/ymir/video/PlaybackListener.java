/*
 * Callback from the controller that sets the view's play button back to the play icon when
 * playback completes.
 */
package com.brarofen.ymir.video;

import com.brarofen.ymir.R;

public final class PlaybackListener {

    private VideoPlayView view;

    public final void showPlayIcon() {
        view.playButton.setImageResource(R.drawable.play_play_round);
    }

    PlaybackListener(VideoPlayView view) {
        this.view = view;
    }

}
