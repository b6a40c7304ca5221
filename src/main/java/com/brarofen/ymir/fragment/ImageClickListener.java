/*
 * Handles taps in the full-screen image viewer. One id closes the activity. Two ids share the
 * current image to a friend or to the timeline and log the share. Any other tap shows or hides the
 * top and bottom bars, unless a bar animation is running.
 */
package com.brarofen.ymir.fragment;

import android.view.View;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.log.LogUtil;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;
import com.brarofen.ymir.util.ShareUtil;

import java.util.List;

final class ImageClickListener implements View.OnClickListener
{
    private ImageViewFragment fragment;
    
    ImageClickListener(ImageViewFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view)
    {
        if (view.getId() == 2131493028)
            this.fragment.getActivity().finish();
        else if (view.getId() == 2131492977)
        {
            // Picks the list the way VideoFragment.getFileType does for video: once the IMAGE type
            // is ready the favorite images are used, otherwise all images; initialPosition, kept
            // current by ImagePageChangeListener, indexes into it.
            List<MediaItem> files = (MmApplication.getInstance().isTypeReady(FileType.IMAGE) ? MmApplication.getInstance().getManager().getFileCacheStore().getFiles(FileType.FAV_IMAGE) : MmApplication.getInstance().getManager().getFileCacheStore().getFiles(FileType.IMAGE));
            ShareUtil.shareToFriend(this.fragment.getContext(), view.getResources().getString(2131034174), files.get(this.fragment.initialPosition).path);
            LogUtil.shareToFriend(view);
        }
        else if (view.getId() == 2131492979)
        {
            List<MediaItem> files = (MmApplication.getInstance().isTypeReady(FileType.IMAGE) ? MmApplication.getInstance().getManager().getFileCacheStore().getFiles(FileType.FAV_IMAGE) : MmApplication.getInstance().getManager().getFileCacheStore().getFiles(FileType.IMAGE));
            ShareUtil.shareToTimeline(this.fragment.getContext(), view.getResources().getString(2131034174), files.get(this.fragment.initialPosition).path);
            LogUtil.shareToTimeline(view);
        }
        else if (!this.fragment.animating)
        {
            // animateControls gets the new target before the flag flips, and the animating check
            // above drops taps until ImagePanelAnimatorListener clears it at the animation's end.
            this.fragment.animateControls(!this.fragment.controlsVisible);
            this.fragment.controlsVisible = !this.fragment.controlsVisible;
        }
    }
}
