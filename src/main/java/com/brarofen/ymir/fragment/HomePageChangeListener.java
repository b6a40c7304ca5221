package com.brarofen.ymir.fragment;

import android.support.v4.view.cp;

import com.brarofen.ymir.MmApplication;

/**
 * Only a(int) does anything. The other two callbacks are left empty.
 */
final class HomePageChangeListener implements cp
{
    private HomeFragment fragment;
    
    HomePageChangeListener(HomeFragment fragment)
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
        if (position == 0)
            android.support.v4.app.d.b(this.fragment.viewPager);
        else if (position == 1)
            android.support.v4.app.d.c(this.fragment.viewPager);
        // The tab is saved on every selection, including positions other than 0 and 1.
        MmApplication.getInstance().getPrefs().saveTab(position);
    }
}
