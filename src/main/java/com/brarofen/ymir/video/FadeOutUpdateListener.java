/*
 * Applies each animated value, 1 down to 0 from hideControls, as the overlay's alpha, so the
 * overlay fades out over the animator's 200 ms.
 */
package com.brarofen.ymir.video;

import android.animation.ValueAnimator;

import com.nineoldandroids.view.ViewHelper;

final class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private VideoPlayView view;

    FadeOutUpdateListener(VideoPlayView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ViewHelper.setAlpha(view.overlay, (float) animator.getAnimatedValue());

    }

}
