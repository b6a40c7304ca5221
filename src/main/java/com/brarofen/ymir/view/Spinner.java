/*
 * Works as a small drop-down menu. The frame shows the adapter's view for the selected index. A
 * tap builds a fresh popup listing every entry, and a tap on an entry dismisses the popup, shows
 * that entry and reports it to the listener. selected is shared by render, selectItem and the
 * entry listeners.
 */
package com.brarofen.ymir.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Shows the selected entry of its adapter; a tap opens a drop-down with every entry, and a pick
 * there shows that entry and tells the listener.
 */
public class Spinner extends FrameLayout implements View.OnClickListener {

    private SpinnerAdapter adapter;
    private OnMenuSelectListener listener;
    private int selected = 0;
    private PopupWindow popup;

    public Spinner(Context context) {
        this(context, null);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The spinner is its own click listener; a later setOnClickListener call would replace it,
        // and the drop-down would stop opening.
        super.setOnClickListener(this);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        this.adapter = adapter;
        render();
    }

    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the entry without telling the listener.
     */
    public void selectItem(int position) {
        selected = position;
        render();
    }

    public int getSelectedItem() {
        return selected;
    }

    public PopupWindow getPopup() {
        return popup;
    }

    private void render() {
        removeAllViews();
        // No adapter, or an index outside 0..count-1, leaves the frame empty; selectItem does not
        // check the range.
        if (adapter != null && selected >= 0 && selected < adapter.getCount()) {
            addView(adapter.getView(selected, null, this));
        }
    }

    @Override
    public void onClick(View v) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i > 0) {
                // The adapter's createView goes only between neighbours, so n entries get n - 1 of
                // these views.
                list.addView(adapter.createView(list));
            }
            View entry = adapter.getView(i, null, list);
            entry.setClickable(true);
            entry.setOnClickListener(new EntryClickListener(i));
            list.addView(entry);
        }
        // A new popup is built on every tap. Being focusable lets it take touches and a back
        // press, and an outside tap closes it.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(this);
    }

    private final class EntryClickListener implements View.OnClickListener {
        private final int position;

        EntryClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The popup is dismissed first, then the entry is shown and the listener gets its
            // position, with selected always true.
            popup.dismiss();
            selectItem(position);
            if (listener != null) {
                listener.onMenuSelect(position, true);
            }
        }
    }
}
