/*
 * Acts as the pager's own page-change listener. Before forwarding each callback to the listener
 * the app registered, it resets the zoom of pager.touchImage when the current item differs from
 * lastPage, and then stores the current item in lastPage. This check runs on page selection and
 * again when scrolling settles to idle.
 */
package com.brarofen.ymir.gallery;

import android.support.v4.view.ViewPager;

/**
 * 大图浏览页面翻页监听器
 */
final class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {

    private GalleryViewPager pager;

    GalleryPageChangeListener(GalleryViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        // Uses getCurrentItem() rather than position. For example, with lastPage 2 and current
        // item 3 the zoom is reset and 3 is stored, while the first selection, with lastPage -1,
        // only stores the index.
        int curPos = pager.getCurrentItem();
        if (pager.lastPage >= 0 && curPos != pager.lastPage && pager.touchImage != null) {
            pager.touchImage.resetZoom();
        }
        pager.lastPage = curPos;
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only once the pager is idle does the same reset check run. It also updates lastPage, so onPageSelected
        // won't repeat the reset for that page.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int curPos = pager.getCurrentItem();
            if (pager.lastPage >= 0 && curPos != pager.lastPage && pager.touchImage != null) {
                pager.touchImage.resetZoom();
            }
            pager.lastPage = curPos;
        }
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
