package com.caldazo.walkr.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fluent helper over one view. Every setter works on the current view, does nothing when it is
 * null, and returns this for chaining.
 */
public class AQuery {

    private final View root;
    private View view;

    public AQuery(View root) {
        this.root = root;
        this.view = root;
    }

    public View getRoot() {
        return root;
    }

    public View getView() {
        return view;
    }

    /**
     * Makes the view with this id the current one. It is always searched from the root, so one
     * instance can be pointed at several children in turn.
     */
    public AQuery id(int id) {
        view = root == null ? null : root.findViewById(id);
        return this;
    }

    /**
     * A new AQuery over the view with this id below the current view.
     */
    public AQuery find(int id) {
        return new AQuery(view == null ? null : view.findViewById(id));
    }

    public AQuery visibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public AQuery text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    /**
     * A view that is not Checkable shows the state as selected.
     */
    public AQuery checked(boolean checked) {
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        } else if (view != null) {
            view.setSelected(checked);
        }
        return this;
    }

    public AQuery clicked(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public AQuery longClicked(View.OnLongClickListener listener) {
        if (view != null) {
            view.setOnLongClickListener(listener);
        }
        return this;
    }

    public AQuery enabled(boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
        return this;
    }

    public AQuery image(Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
        return this;
    }

    public AQuery tag(int key, Object value) {
        if (view != null) {
            view.setTag(key, value);
        }
        return this;
    }

    /**
     * The width is in dp; MATCH_PARENT and WRAP_CONTENT are kept as they are.
     */
    public AQuery width(int dip) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.width = dip < 0 ? dip : ViewUtils.dip2px(dip, view.getContext());
                view.setLayoutParams(lp);
            }
        }
        return this;
    }
}
