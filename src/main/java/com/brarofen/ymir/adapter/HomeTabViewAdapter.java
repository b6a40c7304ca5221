/*
 * Builds one tab view for WalkrTabLayout per pager page, titled from the ViewPager adapter, and
 * fades the current and next tabs as the pager scrolls.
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

public final class HomeTabViewAdapter implements WalkrTabLayout.TabAdapter {

  private ViewPager viewPager;

  public HomeTabViewAdapter(ViewPager viewPager) {
    this.viewPager = viewPager;
  }

  @Override
  public final View buildTabView(int position, ViewGroup root) {
    View child = ViewUtils.inflate(root, R.layout.home_tab_view);
    // Unselected tabs rest at 0.8 alpha, the same floor selectTabView uses.
    ViewHelper.setAlpha(child, 0.8f);
    TextView title = (TextView) child.findViewById(R.id.tab_title);
    title.setText(viewPager.getAdapter().getPageTitle(position));
    return child;
  }

  @Override
  public final void selectTabView(int position, float offset, ViewGroup root) {
    if (position < HomeAdapter.HomeTabs.values().length) {
      // Current tab alpha is the larger of 1 - offset and 0.8; at offset 0.1 it is 0.9, at offset
      // 0.3 it stays 0.8.
      float alpha = 1.0F - offset > 0.8 ? 1.0F - offset : 0.8f;
      ViewHelper.setAlpha(root.getChildAt(position), alpha);
    }
    // Skips the last tab, which has no next tab to fade in.
    if (position + 1 < HomeAdapter.HomeTabs.values().length) {
      float nextAlpha = offset > 0.8 ? offset : 0.8f;
      ViewHelper.setAlpha(root.getChildAt(position + 1), nextAlpha);
    }
  }
}
