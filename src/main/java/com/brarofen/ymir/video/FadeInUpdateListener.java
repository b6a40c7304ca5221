/*
 * Copies each animated value, 0 up to 1 from showControls, onto the overlay's alpha, so the
 * overlay fades in over the animator's 200 ms.
 */
package com.brarofen.ymir.video;

import android.animation.ValueAnimator;

import com.nineoldandroids.view.ViewHelper;

final class FadeInUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private VideoPlayView view;

    FadeInUpdateListener(VideoPlayView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ViewHelper.setAlpha(view.overlay, (float) animator.getAnimatedValue());

    }

}
