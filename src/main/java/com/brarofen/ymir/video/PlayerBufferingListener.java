/*
 * Buffering listener registered on the media player; it ignores every progress update.
 */
package com.brarofen.ymir.video;

import android.media.MediaPlayer;

final class PlayerBufferingListener  implements MediaPlayer.OnBufferingUpdateListener {

    @Override
    public final void onBufferingUpdate(MediaPlayer player, int percentage) {
    }

}
