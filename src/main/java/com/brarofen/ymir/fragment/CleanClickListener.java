/*
 * Handles the clean screen's main button. While the fragment's scanning flag is set, a click
 * relabels and disables the button and calls scheduleScan; otherwise it calls startScan. Either
 * way the detail texts are refreshed afterwards.
 */
package com.brarofen.ymir.fragment;

import android.view.View;

import com.brarofen.ymir.MmApplication;

final class CleanClickListener implements View.OnClickListener
{
    private CleanFragment fragment;
    
    CleanClickListener(CleanFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view)
    {
        if (fragment.scanning)
        {
            fragment.cleanButton.setText(2131034185);
            MmApplication.getInstance().getTrashScanner().scheduleScan();
            fragment.cleanButton.setEnabled(false);
        }
        else
            MmApplication.getInstance().getTrashScanner().startScan();
        fragment.updateDetailTexts();
    }
}
