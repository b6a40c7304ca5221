/*
 * Moves the image viewer's bars from the animated float: at 1 both sit in place, at 0 the top bar
 * is one bar height above and the bottom bar one height below. With 120 px bars and value 0.5 the
 * offsets are -60 and +60.
 */
package com.brarofen.ymir.fragment;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.ValueAnimator;

final class ImagePanelAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    private ImageViewFragment fragment;
    
    ImagePanelAnimatorUpdateListener(ImageViewFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        float value = (Float)animator.getAnimatedValue();
        ViewHelper.setTranslationY(this.fragment.topBar, this.fragment.topBar.getHeight() * (value - 1f));
        ViewHelper.setTranslationY(this.fragment.bottomBar, this.fragment.bottomBar.getHeight() * (1f - value));
    }
}
