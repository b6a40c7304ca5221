/*
 * Drives presenters from one root ViewGroup: set() initialises each presenter against the root or
 * a child found by id via AQuery and files it in a SparseArray of Presenters keyed by that id;
 * bind() and unbind() forward to every entry in ascending key order.
 */
package com.caldazo.walkr.presenter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

public class GroupPresenter {

    private View view;

    private AQuery helper;

    private SparseArray<Presenters> presenters;

    public GroupPresenter(ViewGroup viewGroup) {
        this.view = viewGroup;
        this.helper = new AQuery(viewGroup);
        this.presenters = new SparseArray<>();
    }

    public void bind(Object model) {
        for (int i = 0; i < presenters.size(); i++) {
            presenters.valueAt(i).bind(model);
        }
    }

    public void unbind() {
        for (int i = 0; i < presenters.size(); i++) {
            presenters.valueAt(i).unbind();
        }
    }

    public View view() {
        return view;
    }

    public GroupPresenter add(Presenter presenter) {
        return add(0, presenter);
    }

    public GroupPresenter add(int id, Presenter presenter) {
        return set(id, presenter, false);
    }

    public GroupPresenter set(int id, Presenter presenter, boolean isSingle) {
        if (presenter == null) {
            return this;
        }
        // Id 0 stands for the root itself, so add(presenter) attaches to the group's own view.
        if (id == 0) {
            presenter.init(view, this);
        } else {
            presenter.init(helper.id(id).getView(), this);
        }
        Presenters p = presenters.get(id);
        // isSingle replaces the whole list under id: add(5, a) then set(5, b, true) leaves only b.
        if (isSingle || p == null) {
            presenters.put(id, new Presenters(presenter));
        } else {
            p.addPresenter(presenter);
        }
        return this;
    }

}
