/*
 * Draws a pie chart of one value: a background circle, then a wedge from start through angle
 * degrees. Both sit inside the largest square that fits the padded area, centred, and each setter
 * redraws at once.
 */
package com.brarofen.ymir.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled pie over a background circle. The sweep runs clockwise from the start angle (degrees,
 * -90 is twelve o'clock) through angle degrees (0..360).
 */
public class PieView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int start = -90;
    private int angle = 0;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(0xFFE0E0E0);
        piePaint.setColor(0xFF4CAF50);
    }

    public void setStart(int degrees) {
        start = degrees;
        invalidate();
    }

    public void setAngle(int degrees) {
        // The angle is clamped to a full turn: 400 draws 360, and -5 draws nothing.
        angle = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    public int getAngle() {
        return angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // A 200x100 view without padding gives size 100, left 50 and top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        canvas.drawOval(bounds, backPaint);
        // With useCenter true the arc is joined to the centre, so it draws a wedge rather than a
        // rim segment.
        canvas.drawArc(bounds, start, angle, true, piePaint);
    }
}
