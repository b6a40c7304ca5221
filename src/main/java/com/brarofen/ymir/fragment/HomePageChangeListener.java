/*
 * Records which home tab the user lands on: pages 0 and 1 each send their own show event through
 * LogUtil, and every selected position, including any beyond 1, is stored with setLastTab in the
 * app preferences.
 */
package com.brarofen.ymir.fragment;

import android.support.v4.view.ViewPager;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.log.LogUtil;

/**
 * Only onPageSelected does anything. The other two callbacks are left empty.
 */
final class HomePageChangeListener implements ViewPager.OnPageChangeListener
{
    private HomeFragment fragment;
    
    HomePageChangeListener(HomeFragment fragment)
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
        if (position == 0)
            LogUtil.logHomeImagePageShow(this.fragment.viewPager);
        else if (position == 1)
            LogUtil.logHomeVideoPageShow(this.fragment.viewPager);
        // Runs after the logging and for every position, so the stored tab follows the last
        // selection even when no event is logged.
        MmApplication.getInstance().getPrefs().setLastTab(position);
    }
}
