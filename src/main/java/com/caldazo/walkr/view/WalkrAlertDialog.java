/*
 * A Dialog styled with walkr_dialog that shows a caller-supplied layout, finds its content text
 * and three optional buttons by fixed ids, and shows each button or sets it GONE from constructor
 * flags. setListener hands one OnClickListener to every button present, so the listener tells them
 * apart by view id.
 */
package com.caldazo.walkr.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldazo.walkr.R;

public class WalkrAlertDialog extends Dialog {

    private View buttonPositive;
    private View buttonNegative;
    private View buttonNever;
    private TextView textContent;

    public WalkrAlertDialog(Context context, int layoutId) {
        // Shorthand that shows the never button and, through the next constructor, both others.
        this(context, layoutId, true);
    }

    public WalkrAlertDialog(Context context, int layoutId, boolean showNever) {
        this(context, layoutId, true, true, showNever);
    }

    public WalkrAlertDialog(Context context, int layoutId, boolean showPositive, boolean showNegative, boolean showNever) {
        super(context, R.style.walkr_dialog);
        setContentView(layoutId);

        textContent = (TextView) findViewById(R.id.alert_content);

        buttonPositive = findViewById(R.id.alert_button_positive);
        buttonNegative = findViewById(R.id.alert_button_negative);
        buttonNever = findViewById(R.id.alert_button_never);

        // Buttons missing from the layout come back null and are skipped here and in setListener.
        if (buttonPositive != null) {
            buttonPositive.setVisibility(showPositive ? View.VISIBLE : View.GONE);
        }
        if (buttonNegative != null) {
            buttonNegative.setVisibility(showNegative ? View.VISIBLE : View.GONE);
        }
        if (buttonNever != null) {
            buttonNever.setVisibility(showNever ? View.VISIBLE : View.GONE);
        }
    }

    public void setTextContent(int resId) {
        // The layout must contain alert_content, since textContent is used here without a check.
        textContent.setText(resId);
    }

    public void setListener(View.OnClickListener listener) {
        if (buttonPositive != null) {
            buttonPositive.setOnClickListener(listener);
        }
        if (buttonNegative != null) {
            buttonNegative.setOnClickListener(listener);
        }
        if (buttonNever != null) {
            buttonNever.setOnClickListener(listener);
        }
    }
}
