package com.brarofen.ymir.gallery;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 鼠标点击事件处理器
 */
final class ClickHandler extends Handler {

    private final WeakReference<TouchImageView> viewRef;

    ClickHandler(TouchImageView imageView) {
        // The weak reference keeps pending messages from holding the view alive.
        viewRef = new WeakReference<TouchImageView>(imageView);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any message, whatever its what, triggers performClick and then the view's clickListener,
        // unless the view is gone.
        TouchImageView view = viewRef.get();
        if (view == null) {
            return;
        }
        view.performClick();
        if (view.clickListener != null) {
            view.clickListener.onClick(view);
        }
    }
}
