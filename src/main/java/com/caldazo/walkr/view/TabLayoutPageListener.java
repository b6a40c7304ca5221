/*
 * Bridges a ViewPager to a WalkrTabLayout. Each callback first updates the tab strip, then
 * forwards to the layout's viewPageChangeListener if one is set. The last scroll state is kept for
 * onPageSelected.
 */
package com.caldazo.walkr.view;

import android.support.v4.view.ViewPager;

final class TabLayoutPageListener implements ViewPager.OnPageChangeListener {
    private int lastScrollState;
    private WalkrTabLayout layout;

    private TabLayoutPageListener(WalkrTabLayout l) {
        this.layout = l;
    }

    TabLayoutPageListener(WalkrTabLayout l, byte unused) {
        this(l);
    }

    @Override
    public final void onPageScrolled(int pos, float offset, int offsetPx) {
        layout.scrollTab(pos, offset);
        if (layout.viewPageChangeListener != null) {
            layout.viewPageChangeListener.onPageScrolled(pos, offset, offsetPx);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        lastScrollState = state;
        if (layout.viewPageChangeListener != null) {
            layout.viewPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageSelected(int pos) {
        // While the pager is dragging or settling, onPageScrolled already moves the indicator, so
        // a selection only repositions it when the pager was last idle.
        if (lastScrollState == ViewPager.SCROLL_STATE_IDLE) {
            layout.scrollTab(pos, 0.0f);
        }
        if (layout.viewPageChangeListener != null) {
            layout.viewPageChangeListener.onPageSelected(pos);
        }
    }
}
