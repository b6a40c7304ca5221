/*
 * Shows a welcome container only on the app's first start and makes it invisible otherwise. On
 * first start, clicking either the start button or the container records that the first start has
 * happened. The click also runs a one-second animation that slides the container left while fading
 * it out.
 */
package com.brarofen.ymir.presenter;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.caldazo.walkr.view.RoundRectButton;
import com.nineoldandroids.animation.ValueAnimator;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.model.MmModel;

public class WelcomePresenter extends BasePresenter {

  private RoundRectButton buttonStart;
  private View welcomeView;
  private View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      if (v.getId() == R.id.button_start) {
        MmApplication.getInstance().getConfig().setFirstStart();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            float percent = (Float) animation.getAnimatedValue();
            // At percent 1 the view is fully transparent and shifted left by a distance equal to
            // its own height.
            ViewHelper.setTranslationX(welcomeView, -welcomeView.getHeight() * percent);
            ViewHelper.setAlpha(welcomeView, 1.0f - percent);
          }
        });
        animator.start();
      }
    }
  };

  @Override
  protected void bind(MmModel data) {
    if (MmApplication.getInstance().getConfig().isFirstStart()) {
      buttonStart = (RoundRectButton) aQuery.find(R.id.button_start).getView();
      buttonStart.setOnClickListener(clickListener);
      welcomeView = aQuery.find(R.id.welcome_container).getView();
      welcomeView.setOnClickListener(clickListener);
    } else {
      aQuery.find(R.id.welcome_container).visibility(View.INVISIBLE);
    }
  }

  @Override
  protected void unBind() {

  }
}
