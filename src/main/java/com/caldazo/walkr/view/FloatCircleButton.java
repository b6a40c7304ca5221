/*
 * Draws a round floating button entirely as its background: updateBackground() stacks an optional
 * shadow layer, a state-dependent circle fill and the icon in a LayerDrawable, insetting the icon
 * to the circle's centre. Colours and sizes are read once in init() from XML attributes, falling
 * back to dp defaults. Setting an image rebuilds the background, and onMeasure reports a fixed
 * size of circle plus shadow margin on each side.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.ViewUtils;

public class FloatCircleButton extends ImageButton {

    static final Xfermode PORTER_DUFF_CLEAR
            = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private Drawable icon;

    // resources
    int colorNormal;
    private int colorPressed;
    private int colorDisabled;
    int colorShadow;

    boolean showShadow = true;
    /**
     * Field initialisers run after the super constructor, so getContext() is usable here; init()
     * overwrites these dp defaults when the attribute is set.
     */
    int circleRadius = ViewUtils.dip2px(25f, getContext());
    int shadowRadius = ViewUtils.dip2px(4f, getContext());
    int shadowXOffset = ViewUtils.dip2px(1f, getContext());
    int shadowYOffset = ViewUtils.dip2px(3f, getContext());
    private int mIconSize = ViewUtils.dip2px(24f, getContext());

    public FloatCircleButton(Context context) {
        this(context, null);
    }

    public FloatCircleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatCircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Any attribute left unset falls back to the literal colour or the dp field value passed
        // as default.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.FloatCircleButton);
        colorNormal = type.getColor(R.styleable.FloatCircleButton_color_normal, 0xFF0F9D58);
        colorPressed = type.getColor(R.styleable.FloatCircleButton_color_pressed, 0xFF0D864B);
        colorDisabled = type.getColor(R.styleable.FloatCircleButton_color_disabled, 0xFFAAAAAA);
        colorShadow = type.getColor(R.styleable.FloatCircleButton_color_shadow, 0x66000000);

        circleRadius = type.getDimensionPixelSize(R.styleable.FloatCircleButton_circle_radius, circleRadius);
        shadowRadius = type.getDimensionPixelSize(R.styleable.FloatCircleButton_shadow_radius, shadowRadius);
        shadowXOffset = type.getDimensionPixelSize(R.styleable.FloatCircleButton_shadow_x_offset, shadowXOffset);
        shadowYOffset = type.getDimensionPixelSize(R.styleable.FloatCircleButton_shadow_y_offset, shadowYOffset);
        type.recycle();

        // Must follow the reads above, since the layer insets are computed from circleRadius and
        // the shadow sizes.
        updateBackground();

        setClickable(true);
    }

    @Override
    public void setImageResource(int resId) {
        // The icon is kept as a background layer; the ImageButton image is never set, so the super
        // method is not called.
        Drawable newIcon = getResources().getDrawable(resId);
        if (newIcon != this.icon) {
            this.icon = newIcon;
            updateBackground();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (icon != drawable) {
            this.icon = drawable;
            updateBackground();
        }
    }

    /**
     * Reserves shadow room on both sides even when showShadow is false: with 25, 4 and 1 dp this
     * is (25 + 5) * 2 = 60 dp wide.
     */
    final int calculateMeasuredWidth() {
        return (circleRadius + getShadowX()) * 2;
    }
    final int calculateMeasuredHeight() {
        return (circleRadius + getShadowY()) * 2;
    }
    private int getShadowX() {
        return shadowRadius + Math.abs(shadowXOffset);
    }
    private int getShadowY() {
        return shadowRadius + Math.abs(shadowYOffset);
    }
    final float calculateCenterX() {
        return getMeasuredWidth() / 2;
    }
    final float calculateCenterY() {
        return getMeasuredHeight() / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(calculateMeasuredWidth(), calculateMeasuredHeight());
    }

    private void updateBackground() {
        LayerDrawable layerDrawable;
        // Layer order is shadow, fill, icon, so the icon sits at index 2 with a shadow and 1
        // without, matching setLayerInset below.
        if (showShadow) {
            layerDrawable = new LayerDrawable(new Drawable[] {
                    new FloatCircleDrawable(this, (byte) 0),
                    createFillDrawable(),
                    getIconDrawable()
            });
        } else {
            layerDrawable = new LayerDrawable(new Drawable[] {
                    createFillDrawable(),
                    getIconDrawable()
            });
        }

        // Largest intrinsic side of the icon, or -1; the transparent placeholder reports -1, so
        // the mIconSize fallback is used. E.g. circleRadius 75 px and a 72 px icon give a margin
        // of 75 - 36 = 39 px.
        int iconSize = getIconDrawable() != null ? Math.max(getIconDrawable().getIntrinsicWidth(), getIconDrawable().getIntrinsicHeight()) : -1;
        int iconMargin = circleRadius - (iconSize > 0 ? iconSize : mIconSize) / 2;

        int x = showShadow ? shadowRadius + Math.abs(shadowXOffset) : 0;

        int y = showShadow ? shadowRadius + Math.abs(shadowYOffset) : 0;

        // Centre the icon layer inside the circle, leaving room for the shadow.
        layerDrawable.setLayerInset(showShadow ? 2 : 1, x + iconMargin, y + iconMargin, x + iconMargin, y + iconMargin);

        setBackgroundDrawable(layerDrawable);
    }

    private Drawable getIconDrawable() {
        // A transparent placeholder keeps the layer count fixed when no icon is set, so the inset
        // index stays valid.
        return icon != null ? icon : new ColorDrawable(Color.TRANSPARENT);
    }

    private Drawable createFillDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so disabled wins over pressed, and the
        // empty state set matches anything and must stay last.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, createCircleDrawable(colorDisabled));
        drawable.addState(new int[]{android.R.attr.state_pressed}, createCircleDrawable(colorPressed));
        drawable.addState(new int[]{}, createCircleDrawable(colorNormal));
        return drawable;
    }

    private Drawable createCircleDrawable(int color) {
        FloatCircleShadowDrawable drawable = new FloatCircleShadowDrawable(this, new OvalShape(), (byte) 0);
        drawable.getPaint().setColor(color);
        return drawable;
    }
}
