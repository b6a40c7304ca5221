/*
 * A horizontal strip with one tab view per ViewPager page, built by a TabAdapter, with an
 * indicator bar under the selected tab that slides toward the next tab as the pager scrolls.
 * setTabAdapter must come before setViewPager, which builds the tabs, and the pager must already
 * have its adapter. scrollTab is where the selection changes: TabLayoutPageListener calls it on
 * pager movement, and it lets the adapter restyle the tabs, stores the position and offset for
 * onDraw, and requests a redraw.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.ViewUtils;

public class WalkrTabLayout extends LinearLayout {

    private int indicatorHeight;
    private Paint indicatorPaint;
    private int indicatorColor;
    private int indicatorWidth;
    private int selectedPosition = 0;
    private float selectedOffset = 0.0f;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener viewPageChangeListener;
    private TabAdapter tabAdapter;

    public interface TabAdapter {
        View buildTabView(int position, ViewGroup root);
        void selectTabView(int position, float offset, ViewGroup root);
    }

    public WalkrTabLayout(Context context) {
        this(context, null);
    }

    public WalkrTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context, attrs);
    }

    private void initStyle(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WalkrTabLayout);
        // A zero width makes the indicator span the whole tab, and a zero color is fully
        // transparent.
        indicatorHeight = ta.getDimensionPixelSize(R.styleable.WalkrTabLayout_indicator_height, 0);
        indicatorWidth = ta.getDimensionPixelSize(R.styleable.WalkrTabLayout_indicator_width, 0);
        indicatorColor = ta.getColor(R.styleable.WalkrTabLayout_indicator_color, 0);
        ta.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);
        // LinearLayout skips onDraw by default, so without this the indicator would never be
        // drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewPager != null && viewPager.getAdapter().getCount() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The width is split evenly and any remainder is dropped: 1082 pixels over 4 pages
            // gives 270 each. The params are set before super.onMeasure so this pass uses them.
            int childWidth = width / viewPager.getAdapter().getCount();
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                ViewGroup.LayoutParams params = childView.getLayoutParams();
                params.width = childWidth;
                childView.setLayoutParams(params);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();

        if (getChildCount() > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            // Centres a fixed-width indicator: a 270-pixel tab with a 60-pixel indicator leaves
            // 105 pixels on each side.
            int margin = indicatorWidth == 0 ? 0 : (selectedTitle.getWidth() - indicatorWidth) / 2;
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            if (selectedOffset > 0f && selectedPosition < getChildCount() - 1) {
                View nextTitle = getChildAt(selectedPosition + 1);
                // The edges are blended between the current and next tab by the offset, then
                // truncated: at offset 0.25 between lefts of 0 and 270, the left edge is 67. The
                // last tab gets no blend.
                left = (int) (selectedOffset * nextTitle.getLeft() + (1f - selectedOffset) * left);
                right = (int) (selectedOffset * nextTitle.getRight() + (1f - selectedOffset) * right);
            }

            // The bar is indicatorHeight tall and sits 3dp above the bottom edge.
            int marginBottom = ViewUtils.dip2px(3, getContext());
            canvas.drawRect(left + margin, height - indicatorHeight - marginBottom, right - margin, height - marginBottom, indicatorPaint);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        if (viewPager != null) {
            // Added beside the pager's other page change listeners. Callers may also get the
            // callbacks through setViewPageChangeListener, which are forwarded.
            this.viewPager.addOnPageChangeListener(new TabLayoutPageListener(this, (byte) 0));
            PagerAdapter adapter = this.viewPager.getAdapter();

            OnClickListener listener = new TabClickListener(this, (byte) 0);

            for (int i = 0; i < adapter.getCount(); i++) {
                // tabAdapter must be set by this point; every tab shares one click listener.
                View customView = tabAdapter.buildTabView(i, this);
                customView.setOnClickListener(listener);
                addView(customView);
            }
            // Places the indicator on the pager's current page straight away, without waiting for
            // a page event.
            scrollTab(viewPager.getCurrentItem(), 0f);
        }
    }

    public void setViewPageChangeListener(ViewPager.OnPageChangeListener l) {
        this.viewPageChangeListener = l;
    }

    public void setTabAdapter(TabAdapter tabAdapter) {
        this.tabAdapter = tabAdapter;
    }

    final void scrollTab(int position, float offset) {
        tabAdapter.selectTabView(position, offset, this);
        this.selectedPosition = position;
        this.selectedOffset = offset;
        invalidate();
    }
}
