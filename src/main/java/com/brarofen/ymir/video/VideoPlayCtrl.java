/*
 * Wraps one lazily created MediaPlayer and tracks two states: state is what the player has
 * reached, and targetState is what callers last asked for. start, pause and seekTo act at once
 * only when canPlay holds; otherwise they only record the request, and PlayerPreparedListener
 * applies it when asynchronous preparation ends. The package's listener classes write the shared
 * fields from player callbacks, and release frees the player.
 */
package com.brarofen.ymir.video;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;

public final class VideoPlayCtrl {

    public enum State {

        ERROR,
        IDLE,
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSED,
        PLAYBACK_COMPLETED;

    }

    private MediaPlayer mediaPlayer;

    private String dataSource;

    boolean sizeApplied = false;
    View videoContainer;

    private MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new PlayerVideoSizeListener(this);

    private MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);

    private MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new PlayerBufferingListener();

    int videoWidth;
    int videoHeight;
    State state = State.IDLE;
    State targetState = State.IDLE;
    /**
     * Seek position in milliseconds, held until the player can seek; 0 means none.
     */
    int pendingSeek;

    /**
     * Example: a second call with the same path while PREPARING or PLAYING does nothing, so a
     * recreated surface does not restart loading. After an error, the path is loaded again.
     */
    public final void setDataSource(String data) {
        // A player already holding this source is not prepared again
        boolean isSameSource = mediaPlayer != null
                && state != State.ERROR
                && state != State.IDLE
                && data != null
                && data.equals(dataSource);

        if (!isSameSource) {
            dataSource = data;
            // The player must be back in its idle state before MediaPlayer accepts a new source.
            // On the first call there is no player yet, and reset does nothing.
            reset();
            initPlayer();
            try {
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.prepareAsync();
                state = State.PREPARING;
            } catch (IOException | IllegalArgumentException e) {
                // A failed source leaves both states ERROR, so the start that playCurrent issues
                // next only records its target.
                state = State.ERROR;
                targetState = State.ERROR;
            }
        }
    }

    public final void start() {
        if (canPlay()) {
            mediaPlayer.start();
            state = State.PLAYING;
        }
        // Recorded even when not ready, so PlayerPreparedListener starts playback once preparation
        // completes.
        targetState = State.PLAYING;
    }

    public final void pause() {
        if (canPlay()) {
            // Pausing is issued only while the player is actually playing; the target still
            // becomes PAUSED.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                state = State.PAUSED;
            }
        }
        targetState = State.PAUSED;
    }

    public final State getState() {
        return state;
    }

    PlaybackListener listener;

    public final void setCallback(PlaybackListener playbackListener) {
        this.listener = playbackListener;
    }

    public final void seekTo(int position) {
        if (canPlay()) {
            mediaPlayer.seekTo(position);
            pendingSeek = 0;
        } else {
            pendingSeek = position;
        }

    }

    /**
     * Creates the player if needed so the surface can be attached before any source is set, and
     * keeps the container for resizing.
     */
    public final void setDisplay(SurfaceHolder surfaceHolder, View parentView) {
        initPlayer();
        mediaPlayer.setDisplay(surfaceHolder);
        this.videoContainer = parentView;
    }

    /**
     * Returns an existing player to idle and clears size, seek and both states; with no player,
     * nothing changes.
     */
    private void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            videoWidth = 0;
            videoHeight = 0;
            sizeApplied = false;
            state = State.IDLE;
            targetState = State.IDLE;
            pendingSeek = 0;
        }
    }

    public final void release() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
        videoContainer = null;
        if (mediaPlayer != null) {
            reset();
            mediaPlayer.release();
            mediaPlayer = null;
            state = State.IDLE;
            targetState = State.IDLE;
        }
    }

    private void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setLooping(false);
            mediaPlayer.setScreenOnWhilePlaying(true);
        }
    }

    /**
     * True only in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED.
     */
    private boolean canPlay() {
        return mediaPlayer != null
                && state != State.ERROR
                && state != State.IDLE
                && state != State.PREPARING;
    }

}
