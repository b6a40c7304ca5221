/*
 * Click handler for the first-start button. Clicking btn clears the first-startup preference and
 * runs a one-second 0-to-1 animator whose updates slide and fade the owner's content view. Any
 * other view id, including content, does nothing.
 */
package com.brarofen.ymir.presenter;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;

final class AnimateClickListener implements View.OnClickListener {
    final ButtonPresenter owner;

    AnimateClickListener(ButtonPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // 向左滑出并淡出
                MmApplication.getInstance().getPrefs().clearFirstStartup();
                ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
                anim.setDuration(1000L);
                anim.addUpdateListener(new TranslateAnimatorListener(this));
                anim.start();
                break;
        }
    }
}
