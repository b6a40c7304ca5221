/*
 * Handles the two buttons of the delete dialog that ListClickListener opens: one deletes the files
 * of the fragment's current type and then dismisses the dialog, and the other only dismisses it.
 */
package com.brarofen.ymir.fragment;

import android.view.View;

import com.brarofen.ymir.MmApplication;

final class ListDialogClickListener implements View.OnClickListener
{
    private ListClickListener clickListener;
    
    ListDialogClickListener(ListClickListener clickListener)
    {
        super();
        this.clickListener = clickListener;
    }
    
    @Override
    public final void onClick(View view)
    {
        switch(view.getId()) {
            case 2131492868: {
                MmApplication.getInstance().getManager().deleteFiles(this.clickListener.fragment.getFileType());
                // deleteFiles is called before the dismiss; ListFragment.handleEvent ends
                // selection mode when a DELETE_COMPLETE event arrives.
                if (this.clickListener.fragment.dialog != null)
                    this.clickListener.fragment.dialog.dismiss();
                break;
            }
            case 2131492870: {
                if (this.clickListener.fragment.dialog != null)
                    this.clickListener.fragment.dialog.dismiss();
                break;
            }
        }
    }
}
