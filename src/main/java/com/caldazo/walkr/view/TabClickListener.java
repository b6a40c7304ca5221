package com.caldazo.walkr.view;

import android.view.View;

/**
 * Selects the pager page of the tab that was clicked.
 */
final class TabClickListener implements View.OnClickListener {
    private WalkrTabLayout layout;

    TabClickListener(WalkrTabLayout l, byte unused) {
        this.layout = l;
    }

    @Override
    public final void onClick(View v) {
        int position = layout.indexOfChild(v);
        if (position >= 0 && layout.viewPager != null) {
            layout.viewPager.setCurrentItem(position);
        }
    }
}
