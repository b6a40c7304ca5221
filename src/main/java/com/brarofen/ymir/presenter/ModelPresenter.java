/*
 * Adapts Presenter to MmModel: bind casts its data to MmModel and passes it to bindModel, and
 * unBind does nothing by default.
 */
package com.brarofen.ymir.presenter;

import com.caldazo.walkr.presenter.Presenter;
import com.brarofen.ymir.model.MmModel;

public abstract class ModelPresenter extends Presenter {

    @Override
    protected void unBind() {

    }

    @Override
    protected void bind(Object data) {
        bindModel((MmModel) data);
    }

    protected abstract void bindModel(MmModel model);

}
