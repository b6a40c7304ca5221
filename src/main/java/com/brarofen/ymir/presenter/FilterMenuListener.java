/*
 * Turns a spinner choice into the app-wide ready flag for the presenter's media type: entry 0
 * clears the flag and entry 1 sets it.
 */
package com.brarofen.ymir.presenter;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.view.OnMenuSelectListener;

final class FilterMenuListener implements OnMenuSelectListener {
    
    private MediaFilterPresenter presenter;

    FilterMenuListener(MediaFilterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onMenuSelect(int position, boolean selected) {
        // Deselection events, and any position other than 0 or 1, leave the flag unchanged.
        if (selected) {
            if (position == 0) {
                MmApplication.getInstance().setTypeReady(presenter.mediaType, false);
            } else if (position == 1) {
                MmApplication.getInstance().setTypeReady(presenter.mediaType, true);
            }
        }
    }
    
}
