/*
 * A FrameLayout that lets the user drag its content down to dismiss it. show must be called once
 * the children exist: it reads the touch slop and the 100dp threshold, finds the background,
 * content and content-backing views by id, and plays the entry animation. A downward drag past the
 * slop is intercepted, onTouchEvent moves the content and fades the background, and on release the
 * content either animates out or springs back. All movement goes through setTargetTransY, which
 * the three update listener classes also call, and isPlayingAnim stops a second exit from starting
 * while one runs.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class WalkrSwipeLayout extends FrameLayout {
    private static final int THRESHOLD_DEFAULT_DP = 100;
    private static final int SWIPE_HEADER_DEFAULT_DP = 120;

    /**
     * Holds a copy of the gesture's down event, because the framework may reuse the original once
     * dispatch ends; both touch methods measure the drag from it.
     */
    private MotionEvent downEvent;
    /**
     * background and content are package-visible so the animation listener classes can reach them.
     */
    View background;
    View content;
    private View contentBg;
    private float touchSlop;
    private int threshold;
    private ChildScrollStateGetter scrollStateGetter;
    boolean isPlayingAnim;
    OnAnimListener onAnimListener;
    private TargetTranslateListener targetTransListener;

    public interface TargetTranslateListener {
        void onTranslate(float y);
    }

    public interface ChildScrollStateGetter {
        boolean canChildScroll(View content);
    }

    public interface OnAnimListener {
        void onInAnimFinish();
        void onOutAnimFinish();
    }

    public WalkrSwipeLayout(Context context) {
        super(context);
    }

    public WalkrSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalkrSwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void show() {
        ViewConfiguration conf = ViewConfiguration.get(getContext());
        touchSlop = conf.getScaledTouchSlop();
        threshold = ViewUtils.dip2px(THRESHOLD_DEFAULT_DP, getContext());

        background = findViewById(R.id.swipe_background);
        content = findViewById(R.id.swipe_content);
        contentBg = findViewById(R.id.swipe_content_bg);

        playInAnim();
    }

    public void setScrollStateGetter(ChildScrollStateGetter listener) {
        this.scrollStateGetter = listener;
    }

    public void setTargetTransListener(TargetTranslateListener targetTransListener) {
        this.targetTransListener = targetTransListener;
    }

    public void setOnAnimListener(OnAnimListener onAnimListener) {
        this.onAnimListener = onAnimListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The result of super is ignored, so this layout alone decides interception.
        super.onInterceptTouchEvent(event);
        boolean interceptTouch = false;
        // Nothing is intercepted while the content can still scroll, so the content's own
        // scrolling takes priority.
        if (isEnabled() && !canChildScroll()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downEvent = MotionEvent.obtain(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (downEvent != null){
                        // Only downward movement counts, measured in raw screen coordinates, which
                        // the content's translation does not change; with a slop of 24, moving
                        // from 500 to 530 intercepts.
                        interceptTouch = event.getRawY() - downEvent.getRawY() > touchSlop;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:

                default:
                    break;
            }
        }
        return interceptTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = false;
        // Every event is consumed here, including the down, so the rest of the gesture keeps
        // arriving. downEvent was recorded by onInterceptTouchEvent, which sees each down first.
        if (isEnabled() && !canChildScroll()) {
            consume = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int height = content.getHeight();
                    float y = event.getRawY() - downEvent.getRawY();
                    // The drag is clamped to [0, height]: with a content height of 1000, a drag of
                    // 250 gives translation 250 and background alpha 0.75, and upward drags keep
                    // the content at 0.
                    if (y < 0) {
                        y = 0;
                    } else if (y > height) {
                        y = height;
                    }
                    if (background != null) {
                        float ratio = Math.abs(y / height);
                        ViewCompat.setAlpha(background, 1f - ratio);
                    }
                    setTargetTransY(y);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The unclamped distance decides the outcome: past the threshold the content
                    // leaves, otherwise it springs back.
                    float diff = event.getRawY() - downEvent.getRawY();
                    if (diff > threshold) {
                        playOutAnim();
                    } else {
                        playReverseAnim();
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                default:
                    break;
            }
        }
        return consume;
    }

    private void playReverseAnim() {
        // The starting values are captured so the animation begins where the finger left the
        // content.
        float saveY = ViewCompat.getTranslationY(content);
        float saveAlpha = ViewCompat.getAlpha(background);
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new SwipeReverseUpdateListener(this, saveY, saveAlpha));
        anim.start();
    }

    public void playOutAnim() {
        // Repeated calls are ignored until SwipeOutAnimListener clears the flag at the end of the
        // animation.
        if (!isPlayingAnim) {
            isPlayingAnim = true;

            float saveY = ViewCompat.getTranslationY(content);
            float saveAlpha = ViewCompat.getAlpha(background);
            ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(500);
            anim.addUpdateListener(new SwipeOutUpdateListener(this, saveY, saveAlpha));
            anim.addListener(new SwipeOutAnimListener(this));
            anim.start();
        }
    }

    private void playInAnim() {
        ValueAnimator inAnim = ValueAnimator.ofFloat(0, 1);
        inAnim.setInterpolator(new DecelerateInterpolator());
        inAnim.setDuration(700);
        inAnim.addUpdateListener(new SwipeInUpdateListener(this));
        inAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                if (onAnimListener != null) {
                    onAnimListener.onInAnimFinish();
                }
            }
        });
        inAnim.start();
    }

    private boolean canChildScroll() {
        // With no getter set, the child is treated as never scrollable, so only isEnabled limits
        // swiping.
        if (scrollStateGetter == null) {
            return false;
        }
        return scrollStateGetter.canChildScroll(content);
    }

    final void setTargetTransY(float y) {
        ViewCompat.setTranslationY(content, y);
        // contentBg follows the content 120dp lower; if 120dp converts to 240 pixels, y 100 places
        // it at 340.
        float size = ViewUtils.dip2px(SWIPE_HEADER_DEFAULT_DP, getContext());
        ViewCompat.setTranslationY(contentBg, size + y);
        if (targetTransListener != null) {
            targetTransListener.onTranslate(y);
        }
    }
}
