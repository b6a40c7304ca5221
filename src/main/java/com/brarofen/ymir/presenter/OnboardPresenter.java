/*
 * Drives the onboarding overlay while the scanner collects media. bind looks up the button, pie
 * chart, counters and container, disables the button and subscribes to the default EventBus;
 * unBind unsubscribes. SYNC_PROGRESS events update the image and video counts and the pie angle,
 * and DATA_READY enables the button and fills the pie. Tapping the enabled button animates the
 * overlay out. If the scanner already reports data ready at bind time, the overlay is hidden at
 * once.
 */
package com.brarofen.ymir.presenter;

import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.caldazo.walkr.view.RoundRectButton;
import com.nineoldandroids.animation.ValueAnimator;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.model.MmModel;
import com.brarofen.ymir.view.PieView;

import de.greenrobot.event.EventBus;

public class OnboardPresenter extends BasePresenter {

  private TextView imageNumber;
  private TextView videoNumber;
  private PieView pieView;
  private RoundRectButton buttonLook;
  private View onboardView;

  @Override
  protected void bind(MmModel model) {
    buttonLook = (RoundRectButton) aQuery.find(R.id.button_look).getView();
    buttonLook.setOnClickListener(clickListener);
    // Kept disabled until DATA_READY arrives, so the exit animation cannot start before the scan
    // completes.
    buttonLook.setEnabled(false);
    pieView = (PieView) aQuery.find(R.id.onboard_progress).getView();
    pieView.setStart(-90);
    onboardView = aQuery.find(R.id.onboard_container).getView();
    // The shared listener acts only on the button_look id, so a click on the container starts no
    // animation.
    onboardView.setOnClickListener(clickListener);
    imageNumber = (TextView) aQuery.find(R.id.image_number).getView();
    videoNumber = (TextView) aQuery.find(R.id.video_number).getView();

    EventBus.getDefault().register(this);

    // Covers a scan that finished before this bind: the overlay is hidden outright rather than
    // waiting for an event.
    if (MmApplication.getInstance().getScaner().isDataReady()) {
      onboardView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void unBind() {
    EventBus.getDefault().unregister(this);
  }

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v.getId() == R.id.button_look) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float ratio = (Float) valueAnimator.getAnimatedValue();
            // Over one second the ratio runs from 0 to 1, sliding the view left by up to its
            // height and fading it out; with a height of 800 and ratio 0.5, translationX is -400
            // and alpha is 0.5.
            ViewHelper.setTranslationX(onboardView, -onboardView.getHeight() * ratio);
            ViewHelper.setAlpha(onboardView, 1 - ratio);
          }
        });
        animator.start();
      }
    }
  };

  public void onEventMainThread(EventBusHelper.Event event) {
    switch (event.type) {
      case SYNC_PROGRESS:
        EventBusHelper.SyncProgress progress = (EventBusHelper.SyncProgress) event.obj;
        imageNumber.setText(String.valueOf(progress.image));
        videoNumber.setText(String.valueOf(progress.video));
        // Scales a 0..100 percent to degrees, for example 25 gives 360 * 25 / 100 = 90.
        pieView.setAngle(360 * progress.percent / 100);
        break;
      case DATA_READY:
        // Switches the title and button to their finished strings and draws the pie as a full
        // circle.
        aQuery.find(R.id.button_look).enabled(true);
        aQuery.find(R.id.onboard_title).text(view.getResources().getString(
                R.string.onboard_loading_complete));
        buttonLook.setText(view.getResources().getString(R.string.look));
        buttonLook.setEnabled(true);
        pieView.setAngle(360);
        break;
    }
  }

}
