/*
 * Draws a shape inset from a FloatCircleButton's edges, leaving room for its shadow, and
 * recomputes the bounds from the button's measured size on every draw.
 */
package com.caldazo.walkr.view;

import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

final class FloatCircleShadowDrawable extends ShapeDrawable {
    private FloatCircleButton button;
    private int insetX;
    private int insetY;

    FloatCircleShadowDrawable(FloatCircleButton b, Shape s, byte x) {
        this(b, s);
    }

    private FloatCircleShadowDrawable(FloatCircleButton b, Shape s) {
        super(s);
        this.button = b;
        // The inset is the shadow radius plus the offset's magnitude: radius 4 with an x offset of
        // -2 gives insetX 6, and without a shadow it is 0.
        this.insetX = button.showShadow ? this.button.shadowRadius + Math.abs(this.button.shadowXOffset) : 0;
        this.insetY = button.showShadow ? this.button.shadowRadius + Math.abs(this.button.shadowYOffset) : 0;
    }

    @Override
    public final void draw(Canvas canvas) {
        setBounds(this.insetX, this.insetY, button.calculateMeasuredWidth() - this.insetX, button.calculateMeasuredHeight() - this.insetY);
        super.draw(canvas);
    }
}
