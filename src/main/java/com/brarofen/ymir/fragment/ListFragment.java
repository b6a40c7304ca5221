/*
 * Base for a list screen of media files, shown in a recycler view with an adapter, a filter
 * spinner and a bottom action bar. Subclasses choose the FileType and whether favorites are shown,
 * and the shared listeners read the type through getFileType on each use. EventBus events arrive
 * through onEventMainThread and go to handleEvent, which subclasses extend. cancelFavorite ends
 * selection mode on back key or deletion, and the bottom bar slides in and out over 500 ms.
 */
package com.brarofen.ymir.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WalkrAlertDialog;
import com.caldazo.walkr.view.WalkrRecyclerView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.adapter.MmModelAdapter;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.manager.StorageHelper;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;
import com.brarofen.ymir.util.ShareUtil;
import com.brarofen.ymir.view.Spinner;
import com.brarofen.ymir.view.WaitingDialog;

import java.util.Iterator;

import de.greenrobot.event.EventBus;

public abstract class ListFragment extends BaseFragment
{
    protected MmModelAdapter adapter;
    protected View rootView;
    protected Spinner spinner;
    protected View bottomBar;
    private WalkrRecyclerView recyclerView;
    /**
     * Package-private so the click listeners can open and dismiss the delete dialog; it stays null
     * until the first delete click.
     */
    WalkrAlertDialog dialog;
    private View.OnClickListener clickListener;
    
    public ListFragment()
    {
        super();
        dialog = null;
        // Made in the constructor, so one listener instance serves all five bottom bar buttons.
        clickListener = new ListClickListener(this);
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
    {
        return ViewUtils.inflate(group, 2130903106);
    }
    
    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        this.adapter = new MmModelAdapter();
        this.rootView = view;
        this.bottomBar = view.findViewById(2131492969);
        this.recyclerView = (WalkrRecyclerView)view.findViewById(2131493078);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.adapter);
        this.spinner = (Spinner)this.rootView.findViewById(2131493076);
        // A view's key listener only receives keys while it has focus, so the root must be
        // focusable and focused for ListKeyListener to see the back key.
        this.rootView.setFocusableInTouchMode(true);
        this.rootView.requestFocus();
        this.rootView.setOnKeyListener(new ListKeyListener(this));
        // This is paired with the call at the start of onDestroyView(), which runs before the superclass
        // teardown. Keep the two in step.
        EventBus.getDefault().register(this);
        // These five ids are the actions handled in ListClickListener; subclasses can hide some
        // after this call, as VideoFragment does.
        this.bottomBar.findViewById(2131492970).setOnClickListener(this.clickListener);
        this.bottomBar.findViewById(2131492972).setOnClickListener(this.clickListener);
        this.bottomBar.findViewById(2131492974).setOnClickListener(this.clickListener);
        this.bottomBar.findViewById(2131492976).setOnClickListener(this.clickListener);
        this.bottomBar.findViewById(2131492978).setOnClickListener(this.clickListener);
    }
    
    @Override
    public final void onDestroyView()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    
    /**
     * EventBus finds this method by its name and calls it on the main thread, so handleEvent may
     * change views.
     */
    public void onEventMainThread(EventMessage event)
    {
        this.handleEvent(event);
    }
    
    protected void handleEvent(EventMessage event)
    {
        switch(event.type) {
            case DATA_RELOAD_FAV: {
                new WaitingDialog(this.bottomBar.getContext()).show();
                break;
            }
            case DELETE_COMPLETE: {
                this.cancelFavorite();
                break;
            }
            default:
                break;
        }
    }
    
    protected abstract boolean hasFavorites();
    
    protected abstract FileType getFileType();
    
    /**
     * Maps the list type through StorageHelper.fromFavType; the enabled flag of this mapped type
     * is what cancelFavorite and ListKeyListener treat as selection mode.
     */
    protected final FileType getCurrentFileType()
    {
        return StorageHelper.fromFavType(this.getFileType());
    }
    
    protected final void cancelFavorite()
    {
        // Does nothing unless the flag is set, so repeated calls have no further effect; marks are
        // cleared on the list type itself, not the mapped one.
        if (MmApplication.getInstance().isTypeEnabled(StorageHelper.fromFavType(this.getFileType())))
        {
            MmApplication.getInstance().setTypeEnabled(StorageHelper.fromFavType(this.getFileType()), false);
            MmApplication.getInstance().getManager().getFileCacheStore().clearMarks(this.getFileType());
        }
    }
    
    protected final void showBottomBar()
    {
        this.bottomBar.setVisibility(View.VISIBLE);
        // Starts one bar height down, so a 150 px bar slides up 150 px over 500 ms; visibility is
        // set first so the slide can be seen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.bottomBar, "translationY", this.bottomBar.getHeight(), 0.0f);
        animator.setDuration(500L);
        animator.start();
    }
    
    protected final void hideBottomBar()
    {
        // Slides the bar down by its height without changing visibility, leaving it below the
        // bottom edge until showBottomBar brings it back.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.bottomBar, "translationY", 0.0f, this.bottomBar.getHeight());
        animator.setDuration(500L);
        animator.start();
    }
    
    // Shares the first selected file of the given type.
    protected static void shareFirst(Context context, FileType type)
    {
        // The loop stops at the first selected item or at the end; path stays null when nothing is
        // selected, and then nothing is shared.
        String path = null;
        Iterator<MediaItem> iterator = MmApplication.getInstance().getManager().getFileCacheStore().getFiles(type).iterator();
        while(true)
        {
            if (iterator.hasNext())
            {
                MediaItem item = iterator.next();
                if (!item.selected)
                    continue;
                path = item.path;
            }
            if (!TextUtils.isEmpty(path))
                ShareUtil.shareToFriend(context, context.getResources().getString(2131034174), path);
            return;
        }
    }
}
