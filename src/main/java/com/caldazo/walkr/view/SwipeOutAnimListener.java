/*
 * At the end of the exit animation, clears the layout's playing flag so playOutAnim can start
 * again, then tells any OnAnimListener that the exit finished.
 */
package com.caldazo.walkr.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class SwipeOutAnimListener extends AnimatorListenerAdapter {
    private WalkrSwipeLayout layout;

    SwipeOutAnimListener(WalkrSwipeLayout wsl) {
        this.layout = wsl;
    }

    @Override
    public final void onAnimationEnd(Animator anim) {
        layout.isPlayingAnim = false;
        if (this.layout.onAnimListener != null) {
            this.layout.onAnimListener.onOutAnimFinish();
        }
    }
}
