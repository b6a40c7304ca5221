/*
 * Routes clicks from the list screen's bottom bar to actions on the files of the fragment's
 * current FileType. The actions share up to nine selected paths to the timeline, share the first
 * selected file to a friend, add favorites, export, or ask before deleting. The delete question is
 * a WalkrAlertDialog stored in the fragment's dialog field, and its buttons go to
 * ListDialogClickListener.
 */
package com.brarofen.ymir.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.caldazo.walkr.view.WalkrAlertDialog;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;
import com.brarofen.ymir.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

final class ListClickListener implements View.OnClickListener
{
    /**
     * Package-private so ListDialogClickListener can reach the fragment and its dialog.
     */
    final ListFragment fragment;
    
    ListClickListener(ListFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view)
    {
        switch(view.getId()) {
            case 2131492978: {
                Context context = view.getContext();
                FileType type = this.fragment.getFileType();
                List<String> paths = new ArrayList<String>();
                // At most nine selected files are shared at once.
                for (MediaItem item : MmApplication.getInstance().getManager().getFileCacheStore().getFiles(type)) {
                    if (!item.selected)
                        continue;
                    // The check runs before adding, so with twelve selected files the first nine
                    // in store order are kept, the toast appears at the tenth and the loop stops;
                    // those nine are still shared.
                    if (paths.size() >= 9) {
                        Toast.makeText(this.fragment.getActivity(), this.fragment.getString(2131034173), Toast.LENGTH_LONG).show();
                        break;
                    }
                    paths.add(item.path);
                }
                ShareUtil.shareToTimeline(context, context.getResources().getString(2131034174), paths);
                break;
            }
            case 2131492976: {
                ListFragment.shareFirst(view.getContext(), this.fragment.getFileType());
                break;
            }
            case 2131492974: {
                MmApplication.getInstance().getManager().addFavorites(this.fragment.getFileType());
                break;
            }
            case 2131492972: {
                MmApplication.getInstance().getManager().exportFiles(this.fragment.getFileType());
                break;
            }
            case 2131492970: {
                this.fragment.dialog = new WalkrAlertDialog(view.getContext(), 2130903065);
                this.fragment.dialog.setListener(new ListDialogClickListener(this));
                this.fragment.dialog.show();
                break;
            }
        }
    }
}
