/*
 * On each animation frame, slides the presenter's action layout to the left and fades it out as
 * the animated value goes from 0 to 1.
 */
package com.brarofen.ymir.presenter;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.ValueAnimator;

final class TranslateFadeListener implements ValueAnimator.AnimatorUpdateListener {
    
    private FadeOutClickListener owner;

    TranslateFadeListener(FadeOutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        // The shift is the view's height times the value: a height of 100 at value 0.5 gives a
        // translation of -50 and an alpha of 0.5.
        ViewHelper.setTranslationX(owner.presenter.actionView, -owner.presenter.actionView.getHeight() * value);
        ViewHelper.setAlpha(owner.presenter.actionView, 1.0F - value);
    }
    
}
