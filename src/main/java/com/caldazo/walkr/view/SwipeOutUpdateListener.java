/*
 * Drives the exit animation from wherever the drag left the content. Translation moves linearly
 * from the saved start to the content height, and background alpha falls from its saved value to
 * 0; a start of 200, height 800 and alpha 0.6 give 500 and 0.3 at value 0.5.
 */
package com.caldazo.walkr.view;

import android.support.v4.view.ViewCompat;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

final class SwipeOutUpdateListener implements AnimatorUpdateListener {
    private float startBgAlpha;
    private WalkrSwipeLayout layout;
    private float startTransY;

    SwipeOutUpdateListener(WalkrSwipeLayout wsl, float transY, float bgAlpha) {
        this.layout = wsl;
        this.startTransY = transY;
        this.startBgAlpha = bgAlpha;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        float value = (Float) anim.getAnimatedValue();
        float measuredHeight = this.layout.content.getHeight();
        layout.setTargetTransY(this.startTransY + ((measuredHeight - this.startTransY) * value));
        ViewCompat.setAlpha(layout.background, this.startBgAlpha * (1f - value));
    }
}
