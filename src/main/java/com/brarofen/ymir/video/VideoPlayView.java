/*
 * Video player view. Once inflated, it wires the buttons and the tap toggle, loads the video list
 * and creates a VideoPlayCtrl; playback begins when the surface is created. index selects the list
 * entry, setIndicator hides next or previous at the ends, and playCurrent loads and starts that
 * entry. Controls fade the overlay over 200 ms, guarded by the animating and controlsVisible flags
 * that the fade listeners set when each animation ends.
 */
package com.brarofen.ymir.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;

import java.util.List;

public class VideoPlayView extends FrameLayout {

    VideoPlayCtrl player;
    SurfaceView surfaceView;
    private View nextButton;
    private View prevButton;
    private View closeButton;
    ImageView playButton;
    View overlay;
    private List<MediaItem> fileList;
    int index = 0;
    /**
     * Becomes true only when a fade-in ends and false when a fade-out ends; the overlay tap reads
     * it to choose show or hide.
     */
    boolean controlsVisible = false;
    /**
     * True while a fade runs, so a show or hide asked for meanwhile is dropped rather than queued.
     */
    boolean animating = false;
    private PlaybackListener playerCallback = new PlaybackListener(this);
    private OnClickListener clickListener = new ButtonClickListener(this);
    Handler handler = new Handler();

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        overlay = findViewById(R.id.play_overlay);
        playButton = (ImageView) findViewById(R.id.play_play_button);
        nextButton = findViewById(R.id.play_next_button);
        prevButton = findViewById(R.id.play_prev_button);
        closeButton = findViewById(R.id.video_close_button);
        ViewHelper.setAlpha(overlay, 0.0f);
        playButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        // The list and the controller are set up before the surface callback is registered below,
        // so that callback finds them set.
        loadFileList();
        player = new VideoPlayCtrl();
        player.setCallback(playerCallback);
        surfaceView = (SurfaceView) findViewById(R.id.video_surface);
        surfaceView.getHolder().addCallback(new SurfaceCallback(this));
        setOnClickListener(new OverlayClickListener(this));
    }

    /**
     * Example: with 3 files, index 2 hides next and index 0 hides previous; with 1 file, both are
     * hidden.
     */
    public void setIndicator(int index) {
        this.index = index;
        if (this.index >= fileList.size() - 1) {
            nextButton.setVisibility(INVISIBLE);
        } else {
            nextButton.setVisibility(VISIBLE);
        }
        if (this.index <= 0) {
            prevButton.setVisibility(INVISIBLE);
        } else {
            prevButton.setVisibility(VISIBLE);
        }
    }

    private void loadFileList() {
        // When VIDEO is reported ready, the FAV_VIDEO list is used; otherwise the VIDEO list is
        // used.
        if (MmApplication.getInstance().isTypeReady(FileType.VIDEO)) {
            fileList = MmApplication.getInstance().getManager().getFileCacheStore().getFiles(FileType.FAV_VIDEO);
        } else {
            fileList = MmApplication.getInstance().getManager().getFileCacheStore().getFiles(FileType.VIDEO);
        }
    }

    /**
     * Called on surface creation and by next and previous. The icon turns to pause right after
     * start, even when playback still waits for preparation.
     */
    final void playCurrent() {
        // The list may have changed since it was loaded; reload once before giving up
        if (index >= fileList.size()) {
            loadFileList();
            if (index >= fileList.size()) {
                // Still out of range after reloading: nothing is played and the icon is left as it
                // was.
                return;
            }
        }
        player.setDataSource(fileList.get(index).path);
        player.start();
        playButton.setImageResource(R.drawable.play_pause_round);
    }

    /**
     * Stops and frees the player and drops the pending hide task; MediaActivity calls it on close.
     */
    public final void release() {
        handler.removeCallbacksAndMessages(null);
        player.release();
    }

    public final void showControls() {
        if (animating || controlsVisible) {
            return;
        }
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(200);
        animator.addUpdateListener(new FadeInUpdateListener(this));
        animator.addListener(new FadeInListener(this));
        animator.start();
    }

    public final void hideControls() {
        // Also ignored when the controls are already hidden, so the delayed hide task does nothing
        // after a manual hide.
        if (animating || !controlsVisible) {
            return;
        }
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(200);
        animator.addUpdateListener(new FadeOutUpdateListener(this));
        animator.addListener(new FadeOutListener(this));
        animator.start();
    }

}
