/*
 * When the fade-out ends, clears the animating flag and marks the controls hidden, so a later tap
 * shows them again.
 */
package com.brarofen.ymir.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FadeOutListener extends AnimatorListenerAdapter {

    private VideoPlayView view;

    FadeOutListener(VideoPlayView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.animating = false;
        view.controlsVisible = false;

    }

}
