/*
 * A dialog with the walkr style and the waiting layout that closes itself when a DATA_READY event
 * is posted. It subscribes to the default EventBus only while started, so events posted before
 * onStart or after onStop do not dismiss it.
 */
package com.brarofen.ymir.view;

import android.app.Dialog;
import android.content.Context;

import com.brarofen.ymir.R;
import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.helper.EventMessage;

import de.greenrobot.event.EventBus;

public class WaitingDialog extends Dialog {
  public WaitingDialog(Context context) {
    super(context, R.style.walkr_dialog);
    setContentView(R.layout.wating_dialog);
  }

  @Override
  protected void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  public void onEventMainThread(EventMessage event) {
    if (event.type == EventBusHelper.Type.DATA_READY) {
      dismiss();
    }
  }
}
