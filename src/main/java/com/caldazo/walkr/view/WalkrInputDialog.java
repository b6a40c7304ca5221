/*
 * A dialog with a title, a text field and up to two buttons, inflated from a layout the caller
 * supplies, which must use the input_* ids. Showing it focuses the field and raises the keyboard,
 * and dismissing it hides the keyboard first. Both buttons share one click listener, so that
 * listener must tell them apart by the clicked view.
 */
package com.caldazo.walkr.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caldazo.walkr.R;

public class WalkrInputDialog extends Dialog {
    private TextView title;
    private EditText editText;
    private View buttonPositive;
    private View buttonNegative;

    public WalkrInputDialog(Context context, int layoutId) {
        // Both buttons are shown by default.
        this(context, layoutId, true, true);
    }

    /**
     * showPositive and showNegative show or hide the two buttons. A hidden button is GONE,
     * so it takes no space. Either button id may be missing from the layout.
     */
    public WalkrInputDialog(Context context, int layoutId, boolean showPositive, boolean showNegative) {
        super(context, R.style.walkr_dialog);

        setContentView(layoutId);
        // The title and edit text are looked up without null checks, so show, dismiss, setInput,
        // getInput and setTitle need input_edit or input_title in the layout.
        title = (TextView) findViewById(R.id.input_title);
        editText = (EditText) findViewById(R.id.input_edit);
        buttonPositive = findViewById(R.id.input_button_positive);
        buttonNegative = findViewById(R.id.input_button_negative);

        if (buttonPositive != null) {
            buttonPositive.setVisibility(showPositive ? View.VISIBLE : View.GONE);
        }

        if (buttonNegative != null) {
            buttonNegative.setVisibility(showNegative ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // The field takes focus first so the soft keyboard attaches to it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the edit text still holds the window
        // token of the shown dialog.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        super.dismiss();
    }

    public void setInput(String text) {
        editText.setText(text);
    }

    public String getInput() {
        return editText.getText().toString();
    }

    @Override
    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setListener(View.OnClickListener listener) {
        if (buttonPositive != null) {
            buttonPositive.setOnClickListener(listener);
        }
        if (buttonNegative != null) {
            buttonNegative.setOnClickListener(listener);
        }
    }
}
