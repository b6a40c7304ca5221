package com.brarofen.ymir.fragment;

import android.support.v4.view.cp;

final class ImagePageChangeListener implements cp
{
    private ImageViewFragment fragment;
    
    ImagePageChangeListener(ImageViewFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void b(int state)
    {
    }
    
    @Override
    public final void a(int position, float positionOffset, int positionOffsetPixels)
    {
    }
    
    @Override
    public final void a(int position)
    {
        // Tracks the page on screen. ImageClickListener's share actions index the file list with
        // this value.
        this.fragment.initialPosition = position;
    }
}
