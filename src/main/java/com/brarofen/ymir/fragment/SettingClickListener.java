/*
 * Handles clicks on the settings screen's buttons. The return button pops the hosting activity's
 * fragment back stack, and the update button runs UpdateClient.checkUpdate with the application's
 * update parameters. Clicks must arrive while the fragment is attached, because getActivity() is
 * used without a null check.
 */
package com.brarofen.ymir.fragment;

import android.view.View;

import com.brarofen.update.toolkit.UpdateClient;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.R;

/**
 * 参数设置界面, 按钮点击监听器
 */
final class SettingClickListener implements View.OnClickListener {

    private SettingFragment settingFragment;

    SettingClickListener(SettingFragment fragment) {
        this.settingFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_return) {
            settingFragment.getActivity().getSupportFragmentManager().popBackStack();
        } else if (v.getId() == R.id.btn_check_update) {
            new UpdateClient().checkUpdate(settingFragment.getActivity(), MmApplication.getInstance().getUpdateParams());
        } else {
            v.getId();
        }
    }

}
