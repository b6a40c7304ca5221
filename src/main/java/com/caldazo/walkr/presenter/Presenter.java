/*
 * Base for a view binder: init() stores the target view and owning group and wraps the view in
 * AQuery; subclasses implement bind and unBind.
 */
package com.caldazo.walkr.presenter;

import android.view.View;

import com.androidquery.AQuery;

public abstract class Presenter {

    public AQuery aQuery;
    public View view;
    protected GroupPresenter group;

    public void init(View view, GroupPresenter group) {
        this.view = view;
        this.group = group;
        this.aQuery = new AQuery(view);
    }

    protected abstract void bind(Object model);

    protected abstract void unBind();
}
