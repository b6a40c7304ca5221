/*
 * Builds the tab views for a WalkrTabLayout from the page titles of a ViewPager's adapter, and
 * fades them as the pager scrolls. Each tab starts at alpha 0.8. selectTabView then raises the
 * current tab and the next one toward full opacity, in step with the scroll fraction, and never
 * lets either fall below 0.8. Bounds are checked against the number of HomeAdapter.HomeTabs
 * values, not the tab layout's child count.
 */
package com.brarofen.ymir.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WalkrTabLayout;
import com.brarofen.ymir.R;

public class HomeTabAdapter implements WalkrTabLayout.TabAdapter {

    private ViewPager         viewPager;

    public HomeTabAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Inflates one tab and labels it with the pager adapter's title for the same position, so the
     * pager must already have its adapter set.
     */
    @Override
    public View buildTabView(int pos, ViewGroup tabLayout) {
        View view = ViewUtils.inflate(tabLayout, R.layout.home_tab_view);
        ViewHelper.setAlpha(view, 0.8f);
        TextView title = (TextView) view.findViewById(R.id.tab_title);
        title.setText(viewPager.getAdapter().getPageTitle(pos));
        return view;
    }

    @Override
    public void selectTabView(int index, float percent, ViewGroup tabLayout) {
        // Left tab alpha is max(1 - percent, 0.8), right tab alpha is max(percent, 0.8); e.g.
        // percent 0.1 gives left 0.9 and right 0.8, while percent 0.7 gives left 0.8 and right
        // 0.8.
        float rate = 0.8f;
        if (index < HomeAdapter.HomeTabs.values().length) {
            rate = 1 - percent > rate ? 1 - percent : rate;
            View tabLeft = tabLayout.getChildAt(index);
            ViewHelper.setAlpha(tabLeft, rate);
        }
        // The right neighbour exists only when index + 1 is still a valid tab, so the last tab has
        // no partner to fade.
        if (index + 1 < HomeAdapter.HomeTabs.values().length) {
            rate = percent > 0.8f ? percent : 0.8f;
            View tabRight = tabLayout.getChildAt(index + 1);
            ViewHelper.setAlpha(tabRight, rate);
        }
    }
}
