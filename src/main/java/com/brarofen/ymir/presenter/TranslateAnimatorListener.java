/*
 * Applies each animation frame to the first-start content view: at value v it shifts left by the
 * view's height times v and sets alpha to 1 − v. For example, v = 0.5 with a height of 800 px
 * places it at −400 px, half transparent.
 */
package com.brarofen.ymir.presenter;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.ValueAnimator;

final class TranslateAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private AnimateClickListener owner;

    TranslateAnimatorListener(AnimateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        ViewHelper.setTranslationX(owner.owner.contentView, -owner.owner.contentView.getHeight() * value);
        ViewHelper.setAlpha(owner.owner.contentView, 1.0f - value);
    }
}
