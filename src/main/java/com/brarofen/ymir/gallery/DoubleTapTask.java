/*
 * Runs on the Timer's thread and sends message 0 to the view's clickHandler, which then performs
 * the click on its own thread.
 */
package com.brarofen.ymir.gallery;

import java.util.TimerTask;

/**
 * 定时任务，通知处理器分发单击事件
 */
final class DoubleTapTask extends TimerTask {

    private TouchImageView view;

    DoubleTapTask(TouchImageView imageView) {
        view = imageView;
    }

    @Override
    public final void run() {
        view.clickHandler.sendEmptyMessage(0);
    }
}
