/*
 * When the fade-in ends, clears the animating flag and marks the controls visible, so
 * VideoPlayView accepts the next show or hide.
 */
package com.brarofen.ymir.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FadeInListener extends AnimatorListenerAdapter {

    private VideoPlayView view;

    FadeInListener(VideoPlayView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.animating = false;
        view.controlsVisible = true;

    }

}
