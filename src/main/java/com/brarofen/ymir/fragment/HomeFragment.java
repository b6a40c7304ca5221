/*
 * Home screen. It ties a ViewPager of HomeAdapter pages to a tab layout, wires the settings and
 * drawer buttons, and binds presenters for pie progress and the first-start button. It reopens
 * page 1 when the saved last tab is 1. Between onViewCreated and onDestroyView it listens on
 * EventBus and shows a long toast when a delete, export or add-to-favorite operation finishes.
 */
package com.brarofen.ymir.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.caldazo.walkr.presenter.GroupPresenter;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WalkrTabLayout;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;
import com.brarofen.ymir.adapter.HomeAdapter;
import com.brarofen.ymir.adapter.HomeTabViewAdapter;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.manager.StorageHelper;
import com.brarofen.ymir.presenter.ButtonPresenter;
import com.brarofen.ymir.presenter.PieProgressPresenter;

import de.greenrobot.event.EventBus;

public class HomeFragment extends BaseFragment {
    ViewPager viewPager;

    private View.OnClickListener clickListener = new HomeClickListener(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewUtils.inflate(container, 2130903083);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WalkrTabLayout tabLayout = (WalkrTabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(new HomeAdapter(getChildFragmentManager()));
        // The limit equals the number of HomeTabs, so no page is destroyed while swiping between
        // them.
        viewPager.setOffscreenPageLimit(HomeAdapter.HomeTabs.values().length);
        viewPager.addOnPageChangeListener(new HomePageChangeListener(this));

        // Only index 1 is restored; any other saved value leaves the pager on its default first
        // page.
        if (MmApplication.getInstance().getPrefs().getLastTab() == 1) {
            viewPager.setCurrentItem(1);
        }

        tabLayout.setTabAdapter(new HomeTabViewAdapter(viewPager));
        tabLayout.setViewPager(viewPager);

        view.findViewById(R.id.settings_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.drawer_btn).setOnClickListener(clickListener);

        // 注册事件监听
        EventBus.getDefault().register(this);

        // Both presenters share the home root view and are bound with a null model;
        // ButtonPresenter never reads its model and decides only from the first-start preference.
        GroupPresenter presenter = new GroupPresenter((ViewGroup) view);
        presenter.add(new PieProgressPresenter())
        .add(new ButtonPresenter())
        .bind(null);
    }

    @Override
    public final void onDestroyView() {
        // 取消事件监听
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(EventMessage msg) {
        switch (msg.type) {
            case DELETE_COMPLETE:
                Toast.makeText(getActivity(), getString(2131034141), Toast.LENGTH_LONG).show();
                break;
            case EXPORT_COMPLETE:
                // The export toast appends the export directory to the message text.
                Toast.makeText(getActivity(), getString(2131034144) + StorageHelper.getExportDir(), Toast.LENGTH_LONG).show();
                break;
            case ADD_IMAGE_FAV_COMPLETE:
            // Image and video favorites fall through to the same toast; any other message type is
            // ignored.
            case ADD_VIDEO_FAV_COMPLETE:
                Toast.makeText(getActivity(), getString(2131034145), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
