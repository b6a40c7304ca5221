/*
 * A clickable RelativeLayout that centres a TextView label over a rounded-rectangle background
 * whose colour follows the enabled and pressed states. init() reads colours, text size and text
 * from XML attributes, builds the label and background once, and applies fixed dp padding; setText
 * afterwards only changes the label.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.ViewUtils;

public class RoundRectButton extends RelativeLayout {
    private TextView textView;
    /**
     * Field initialisers run after the super constructor and before init(), so these dp values are
     * ready when init() builds the shapes.
     */
    private int cornerRadius = ViewUtils.dip2px(3f, getContext());
    private int paddingX = ViewUtils.dip2px(8f, getContext());
    private int paddingY = ViewUtils.dip2px(5f, getContext());

    /**
     * Does nothing while the label is null, which is only before init() has created it.
     */
    public void setText(String str) {
        if (textView != null) {
            textView.setText(str);
        }
    }

    public void setText(int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public RoundRectButton(Context context) {
        this(context, null);
    }

    public RoundRectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.RoundRectButton);
        int colorNormal = type.getColor(R.styleable.RoundRectButton_bg_color_normal, 0xFF0F9D58);
        int colorPressed = type.getColor(R.styleable.RoundRectButton_bg_color_pressed, 0xFF0D864B);
        int colorDisabled = type.getColor(R.styleable.RoundRectButton_bg_color_disabled, 0xFFAAAAAA);
        int textColor = type.getColor(R.styleable.RoundRectButton_text_color, 0xFFFFFFFF);
        // Size is read in pixels and applied with COMPLEX_UNIT_PX below, so it is not scaled a
        // second time.
        int textSize = type.getDimensionPixelOffset(R.styleable.RoundRectButton_text_size, getResources().getDimensionPixelOffset(R.dimen.text_size_normal));
        String text = type.getString(R.styleable.RoundRectButton_text);
        type.recycle();

        // The label receives the same AttributeSet, so TextView attributes written on this button
        // in XML also apply to it.
        textView = new TextView(context, attrs);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);

        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(textView, layoutParams);

        StateListDrawable bgDrawable = new StateListDrawable();
        // First matching state wins: disabled before pressed, with the empty set last as the
        // catch-all.
        bgDrawable.addState(new int[]{-android.R.attr.state_enabled}, createRoundRectDrawable(colorDisabled));
        bgDrawable.addState(new int[]{android.R.attr.state_pressed}, createRoundRectDrawable(colorPressed));
        bgDrawable.addState(new int[]{}, createRoundRectDrawable(colorNormal));
        setBackgroundDrawable(bgDrawable);

        setClickable(true);
        setPadding(paddingX, paddingY, paddingX, paddingY);
    }

    private Drawable createRoundRectDrawable(int color) {
        // Eight values, one x and one y radius per corner, all equal, used for both the outer and
        // inner shape.
        float[] radius = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius };
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radius, new RectF(0, 0, getWidth(), getHeight()), radius));
        drawable.getPaint().setColor(color);
        return drawable;
    }
}
