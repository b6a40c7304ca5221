/*
 * Moves the content back after a short drag. Translation shrinks from its saved start to 0 while
 * background alpha rises from its saved value to 1; with a start of 300 and alpha 0.4, value 0.5
 * gives 150 and 0.7.
 */
package com.caldazo.walkr.view;

import android.support.v4.view.ViewCompat;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

final class SwipeReverseUpdateListener implements AnimatorUpdateListener {
    private WalkrSwipeLayout layout;
    private float startTransY;
    private float startBgAlpha;

    SwipeReverseUpdateListener(WalkrSwipeLayout wsl, float transY, float bgAlpha) {
        this.layout = wsl;
        this.startTransY = transY;
        this.startBgAlpha = bgAlpha;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        float value = (Float) anim.getAnimatedValue();
        layout.setTargetTransY(this.startTransY * (1f - value));
        ViewCompat.setAlpha(layout.background, this.startBgAlpha + ((1f - this.startBgAlpha) * value));
    }
}
