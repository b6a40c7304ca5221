/*
 * Tracks whether the image viewer's bar animation is running: at start both bars are made visible
 * and animating is set, and at the end animating is cleared, which lets ImageClickListener accept
 * the next tap.
 */
package com.brarofen.ymir.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;

final class ImagePanelAnimatorListener implements Animator.AnimatorListener
{
    private ImageViewFragment fragment;
    
    ImagePanelAnimatorListener(ImageViewFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onAnimationCancel(Animator animator)
    {
    }
    
    @Override
    public final void onAnimationEnd(Animator animator)
    {
        this.fragment.animating = false;
    }
    
    @Override
    public final void onAnimationRepeat(Animator animator)
    {
    }
    
    @Override
    public final void onAnimationStart(Animator animator)
    {
        // Visibility is set before any movement so that a bar that was hidden can be seen while it
        // slides.
        this.fragment.topBar.setVisibility(View.VISIBLE);
        this.fragment.bottomBar.setVisibility(View.VISIBLE);
        this.fragment.animating = true;
    }
}
