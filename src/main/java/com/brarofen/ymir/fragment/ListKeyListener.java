/*
 * Lets the back key on a list screen end selection mode through cancelFavorite instead of leaving
 * the screen; it consumes the key by returning true only in that case.
 */
package com.brarofen.ymir.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.brarofen.ymir.MmApplication;

final class ListKeyListener implements View.OnKeyListener
{
    private ListFragment fragment;
    
    ListKeyListener(ListFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // The back key leaves selection mode first.
        if (keyCode == KeyEvent.KEYCODE_BACK && MmApplication.getInstance().isTypeEnabled(this.fragment.getCurrentFileType()))
        {
            this.fragment.cancelFavorite();
            return true;
        }
        return false;
    }
}
