/*
 * Casts whatever value is bound to MmModel and passes it to the typed bind; unBind does nothing by
 * default.
 */
package com.brarofen.ymir.presenter;

import com.caldazo.walkr.presenter.Presenter;
import com.brarofen.ymir.model.MmModel;

public abstract class BasePresenter extends Presenter {

  @Override
  protected void bind(Object value) {
    MmModel model = (MmModel) value;
    bind(model);
  }

  protected abstract void bind(MmModel model);

  @Override
  protected void unBind() {
  }
}
