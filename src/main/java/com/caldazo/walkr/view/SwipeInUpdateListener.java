/*
 * Drives the entry animation of a WalkrSwipeLayout. As the value goes from 0 to 1, the content
 * slides up from one full content height to 0 and the background fades in; at 0.25 with height
 * 800, translation is 600 and alpha is 0.25.
 */
package com.caldazo.walkr.view;

import android.support.v4.view.ViewCompat;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

final class SwipeInUpdateListener implements AnimatorUpdateListener {
    private WalkrSwipeLayout layout;

    SwipeInUpdateListener(WalkrSwipeLayout wsl) {
        this.layout = wsl;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        float value = (Float) anim.getAnimatedValue();
        layout.setTargetTransY((1f - value) * this.layout.content.getHeight());
        ViewCompat.setAlpha(layout.background, value);
    }
}
