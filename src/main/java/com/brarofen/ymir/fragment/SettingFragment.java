/*
 * Builds the settings screen: it inflates its layout, fills the toolbar through
 * inflateToolbarContent and points three clickable views at one SettingClickListener. It then
 * fills text views with the app version, the export directory from StorageHelper and a title
 * string.
 */
package com.brarofen.ymir.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldazo.walkr.util.ViewUtils;
import com.brarofen.base.utils.SystemUtil;
import com.brarofen.ymir.manager.StorageHelper;

public class SettingFragment extends BaseFragment
{
    /**
     * Made in the constructor, so one instance serves every clickable view.
     */
    private View.OnClickListener clickListener;
    
    public SettingFragment()
    {
        super();
        this.clickListener = new SettingClickListener(this);
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
    {
        return ViewUtils.inflate(group, 2130903107);
    }
    
    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        this.inflateToolbarContent();
        view.findViewById(2131493053).setOnClickListener(this.clickListener);
        view.findViewById(2131493086).setOnClickListener(this.clickListener);
        view.findViewById(2131493086).setOnClickListener(this.clickListener);
        view.findViewById(2131492972).setOnClickListener(this.clickListener);
        TextView versionView = (TextView)view.findViewById(2131493083);
        Context context = versionView.getContext();
        // The label is a resource prefix followed by the version name, a dot and the version code,
        // both read through SystemUtil.
        versionView.setText(this.getResources().getString(2131034134) + SystemUtil.getVersionName(context) + "." + SystemUtil.getVersionCode(context));
        ((TextView)view.findViewById(2131493085)).setText(StorageHelper.getExportDir());
        ((TextView)view.findViewById(2131493054)).setText(this.getString(2131034172));
    }
}
