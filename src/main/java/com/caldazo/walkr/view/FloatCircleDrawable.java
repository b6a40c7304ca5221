/*
 * Draws a button's circular body, taking colour, shadow and geometry from a FloatCircleButton. The
 * constructor prepares two paints: a fill paint that also casts the button's shadow, and a paint
 * carrying the button's transfer mode. draw paints the same circle with both, in that order.
 */
package com.caldazo.walkr.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

final class FloatCircleDrawable extends Drawable {
    private FloatCircleButton button;
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    FloatCircleDrawable(FloatCircleButton button, byte type) {
        this(button);
    }

    private FloatCircleDrawable(FloatCircleButton button) {
        super();
        this.button = button;
        // Shadow layers on shapes other than text render only in software, so the button is
        // switched to a software layer on versions that have layer types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            button.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(this.button.colorNormal);
        this.clearPaint.setXfermode(FloatCircleButton.PORTER_DUFF_CLEAR);
        // The layout editor preview gets no shadow.
        if (!this.button.isInEditMode()) {
            this.fillPaint.setShadowLayer(this.button.shadowRadius, this.button.shadowXOffset, this.button.shadowYOffset, this.button.colorShadow);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawCircle(this.button.calculateCenterX(), this.button.calculateCenterY(), this.button.circleRadius, this.fillPaint);
        // Painted second so its transfer mode applies to the pixels that the filled, shadowed
        // circle has just produced.
        canvas.drawCircle(this.button.calculateCenterX(), this.button.calculateCenterY(), this.button.circleRadius, this.clearPaint);
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
