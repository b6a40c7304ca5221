/*
 * Keeps the trash scanner's five cache-cleaning flags in step with five check boxes on the clean
 * screen. A click on a box reads the state the box already shows and passes it to the matching
 * TrashScanner setter. A click on the row around a box flips that box in code first and then
 * passes the new state on. Row clicks find their box through the fragment's rootView, so that view
 * must exist by then. Ids that match no branch are ignored.
 */
package com.brarofen.ymir.fragment;

import android.view.View;
import android.widget.CheckBox;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.manager.TrashScanner;

final class CleanCheckListener implements View.OnClickListener
{
    /**
     * Used only to reach rootView when a row click must find its check box.
     */
    private CleanFragment fragment;
    
    CleanCheckListener(CleanFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view)
    {
        TrashScanner scanner = MmApplication.getInstance().getTrashScanner();
        // A CheckBox toggles itself before its click listener runs, so isChecked here already
        // gives the new state; a box just ticked sends true to setCleanFriendCache.
        if (view.getId() == 2131493003)
            scanner.setCleanFriendCache(((CheckBox)view).isChecked());
        else
        {
            if (view.getId() == 2131493010)
            {
                scanner.setCleanMediaCache(((CheckBox)view).isChecked());
                return;
            }
            if (view.getId() == 2131493007)
            {
                scanner.setCleanFavCache(((CheckBox)view).isChecked());
                return;
            }
            if (view.getId() == 2131493014)
            {
                scanner.setCleanAvatarCache(((CheckBox)view).isChecked());
                return;
            }
            if (view.getId() == 2131493018)
            {
                scanner.setCleanMmCache(((CheckBox)view).isChecked());
                return;
            }
            // Clicks on the rows toggle their check boxes.
            if (view.getId() == 2131493000)
            {
                // The flip comes before the setter call so the scanner gets the state the box now
                // shows; reading it first would send the old one.
                CheckBox friendBox = (CheckBox)fragment.rootView.findViewById(2131493003);
                friendBox.setChecked(!friendBox.isChecked());
                scanner.setCleanFriendCache(friendBox.isChecked());
                return;
            }
            if (view.getId() == 2131493004)
            {
                CheckBox favBox = (CheckBox)fragment.rootView.findViewById(2131493007);
                favBox.setChecked(!favBox.isChecked());
                scanner.setCleanFavCache(favBox.isChecked());
                return;
            }
            if (view.getId() == 2131493011)
            {
                CheckBox avatarBox = (CheckBox)fragment.rootView.findViewById(2131493014);
                avatarBox.setChecked(!avatarBox.isChecked());
                scanner.setCleanAvatarCache(avatarBox.isChecked());
                return;
            }
            if (view.getId() == 2131493015)
            {
                CheckBox mmBox = (CheckBox)fragment.rootView.findViewById(2131493018);
                mmBox.setChecked(!mmBox.isChecked());
                scanner.setCleanMmCache(mmBox.isChecked());
                return;
            }
            if (view.getId() == 2131492974)
            {
                CheckBox mediaBox = (CheckBox)fragment.rootView.findViewById(2131493010);
                mediaBox.setChecked(!mediaBox.isChecked());
                scanner.setCleanMediaCache(mediaBox.isChecked());
                return;
            }
        }
    }
}
