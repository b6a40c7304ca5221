/*
 * Handles the player's four buttons by id. Play toggles between pause and start and swaps the
 * icon, next and previous move the index and replay, and close finishes the hosting activity.
 */
package com.brarofen.ymir.video;

import android.app.Activity;
import android.view.View;

import com.brarofen.ymir.R;

final class ButtonClickListener implements View.OnClickListener {

    private VideoPlayView view;

    ButtonClickListener(VideoPlayView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {
            case R.id.play_play_button:
                // Any state other than PLAYING, such as paused, completed or preparing, leads to
                // start, which records PLAYING as the target even before the player is ready.
                if (view.player.getState() == VideoPlayCtrl.State.PLAYING) {
                    view.player.pause();
                    view.playButton.setImageResource(R.drawable.play_play_round);
                } else {
                    view.player.start();
                    view.playButton.setImageResource(R.drawable.play_pause_round);
                }
                break;
            case R.id.play_next_button:
                view.setIndicator(view.index + 1);
                view.playCurrent();
                break;
            case R.id.play_prev_button:
                view.setIndicator(view.index - 1);
                view.playCurrent();
                break;
            case R.id.video_close_button:
                ((Activity) view.getContext()).finish();
                break;
            default:
                break;
        }

    }

}
