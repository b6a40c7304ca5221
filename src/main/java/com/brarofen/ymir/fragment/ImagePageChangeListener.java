/*
 * Writes each selected page position into the fragment's initialPosition, so after a swipe that
 * field holds the page now shown, which ImageClickListener uses to pick the file to share.
 */
package com.brarofen.ymir.fragment;

import android.support.v4.view.ViewPager;

final class ImagePageChangeListener implements ViewPager.OnPageChangeListener
{
    private ImageViewFragment fragment;
    
    ImagePageChangeListener(ImageViewFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }
    
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }
    
    @Override
    public final void onPageSelected(int position)
    {
        this.fragment.initialPosition = position;
    }
}
