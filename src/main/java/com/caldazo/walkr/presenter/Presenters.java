/*
 * Keeps presenters sharing one id in insertion order and forwards bind and unbind to each in that
 * order; the constructor seeds the list, so it is never empty.
 */
package com.caldazo.walkr.presenter;

import java.util.ArrayList;
import java.util.List;

public class Presenters {

    private List<Presenter> presenters = new ArrayList<>();

    public Presenters(Presenter presenter) {
        presenters.add(presenter);
    }

    public void addPresenter(Presenter presenter) {
        presenters.add(presenter);
    }

    protected void bind(Object data) {
        for (Presenter presenter : presenters) {
            presenter.bind(data);
        }
    }

    public void unbind() {
        for (Presenter presenter : presenters) {
            presenter.unBind();
        }
    }
}
