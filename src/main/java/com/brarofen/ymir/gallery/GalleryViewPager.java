/*
 * A ViewPager in which page swiping competes with panning inside a zoomed image. Each touch
 * reaches the pager only when touchImage, the current page set by the adapter, is at default
 * scale, or is zoomed and dragged outward past its left or right edge. The constructor installs a
 * GalleryPageChangeListener on the superclass. setOnPageChangeListener stores outside listeners
 * for that listener to forward to, so both the zoom reset and the app's callbacks run.
 */
package com.brarofen.ymir.gallery;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图浏览的ViewPager，支持大图左右滑动翻页
 */
public class GalleryViewPager extends ViewPager {

    private PointF downPoint;
    public TouchImageView touchImage;
    int lastPage = -1;
    OnPageChangeListener pageChangeListener;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(new GalleryPageChangeListener(this));
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Returns the finger's offset from the last ACTION_DOWN as {dx, dy} for MOVE and UP, and null
     * for every other action. For example, a down at x=300 followed by a move to x=250 gives
     * dx=-50. It needs an earlier DOWN, since downPoint starts out null.
     */
    private float[] calcTouchDelta(MotionEvent event) {
        float[] delta = null;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downPoint = new PointF(event.getX(0), event.getY(0));
                break;
            case MotionEvent.ACTION_UP:
                //$FALL-THROUGH$
            case MotionEvent.ACTION_MOVE:
                PointF moveTo = new PointF(event.getX(0), event.getY(0));
                delta = new float[] {moveTo.x - downPoint.x, moveTo.y - downPoint.y};
                break;
            default:
        }
        return delta;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // On ACTION_UP the pager always receives the release first, so its drag ends even when the
        // checks below withhold the event.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onTouchEvent(ev);
        }
        float[] delta = calcTouchDelta(ev);
        if (touchImage.isDefaultScale()) {
            ret = super.onTouchEvent(ev);
        } else if (delta != null && touchImage.atRightEdge && delta[0] < 0) {
            ret = super.onTouchEvent(ev);
        } else if (delta != null && touchImage.atLeftEdge && delta[0] > 0) {
            ret = super.onTouchEvent(ev);
        } else if (delta == null && (touchImage.atLeftEdge || touchImage.atRightEdge)) {
            ret = super.onTouchEvent(ev);
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            // Applies the same rules as onTouchEvent; an IllegalArgumentException from any call in
            // this block is swallowed, and the event is then not intercepted.
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                super.onInterceptTouchEvent(ev);
            }
            float[] delta = calcTouchDelta(ev);
            if (touchImage.isDefaultScale()) {
                ret = super.onInterceptTouchEvent(ev);
            } else if (delta != null && touchImage.atRightEdge && delta[0] < 0) {
                ret = super.onInterceptTouchEvent(ev);
            } else if (delta != null && touchImage.atLeftEdge && delta[0] > 0) {
                ret = super.onInterceptTouchEvent(ev);
            } else if (delta == null && (touchImage.atLeftEdge || touchImage.atRightEdge)) {
                ret = super.onInterceptTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            // nothing
        }
        return ret;
    }
}
