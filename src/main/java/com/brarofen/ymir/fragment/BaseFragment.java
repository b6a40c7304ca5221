/*
 * Base class for the app's fragments. After the view is created, it gives an optional status-bar
 * placeholder the real status-bar height and tints the title of an optional toolbar. Subclasses
 * must call super.onViewCreated first, because inflateToolbarContent reads the toolbar field set
 * there and returns null when the layout has no toolbar.
 */
package com.brarofen.ymir.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.walkr.util.ViewUtils;
import com.brarofen.ymir.R;

public abstract class BaseFragment extends Fragment {
    private Toolbar toolbar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 添加系统状态栏高度到状态栏占位视图中
        View statusBarView = view.findViewById(R.id.status_bar);
        // The placeholder is sized and shown only on KitKat and later; on older versions, or when
        // the layout has no such view, it keeps its layout values.
        if (statusBarView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = ViewUtils.getStatusBarHeight(getActivity());
            statusBarView.setLayoutParams(params);
            statusBarView.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.view_container);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(getResources().getColor(2131427416));
        }
    }

    protected final ViewGroup inflateToolbarContent() {
        if (toolbar == null) {
            return null;
        }
        // Each call inflates a fixed layout and adds it as another toolbar child, so calling it
        // twice adds two copies.
        ViewGroup contentView = (ViewGroup) ViewUtils.inflate(getActivity(), 2130903088);
        toolbar.addView(contentView);
        return contentView;
    }
}
