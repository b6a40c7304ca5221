/*
 * Shows the video list, switching between all videos and favorite videos on the ready flag of
 * FileType.VIDEO. It builds on ListFragment, adds a filter presenter on the spinner and hides the
 * two share buttons. The list is filled through updateView, either at once when data is ready or
 * on the DATA_READY event. Other events show or hide the bottom bar as selection mode changes, and
 * switch to favorites after they are added.
 */
package com.brarofen.ymir.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.walkr.presenter.GroupPresenter;
import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.helper.EventMessage;
import com.brarofen.ymir.manager.FileCacheStore;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MmModel;
import com.brarofen.ymir.presenter.MediaFilterPresenter;

public class VideoFragment extends ListFragment
{
    
    public VideoFragment()
    {
        super();
    }
    
    @Override
    protected final FileType getFileType()
    {
        // Read on every call, so the list type changes as soon as the VIDEO ready flag flips.
        return this.hasFavorites() ? FileType.FAV_VIDEO : FileType.VIDEO;
    }
    
    @Override
    protected final boolean hasFavorites()
    {
        return MmApplication.getInstance().isTypeReady(FileType.VIDEO);
    }
    
    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        new GroupPresenter((ViewGroup)view).add(2131493076, new MediaFilterPresenter()).bind(new MmModel(MmModel.Type.VIDEO));
        if (MmApplication.getInstance().getManager().isDataReady())
            this.updateView();
        // Runs after super.onViewCreated has set the click listeners; a GONE view takes no clicks,
        // so these two actions are unreachable here.
        this.bottomBar.findViewById(2131492976).setVisibility(View.GONE);
        this.bottomBar.findViewById(2131492978).setVisibility(View.GONE);
    }
    
    @Override
    protected final void handleEvent(EventMessage event)
    {
        // The base class handles the reload and delete events first, then the cases below run.
        super.handleEvent(event);
        switch(event.type) {
            case DATA_READY: {
                this.updateView();
                break;
            }
            case VIDEO_SELECT_MODE: {
                if (MmApplication.getInstance().isTypeEnabled(FileType.VIDEO))
                    this.showBottomBar();
                else
                    this.hideBottomBar();
                break;
            }
            case ADD_VIDEO_FAV_COMPLETE: {
                // getFileType is read here before setTypeReady, since afterwards hasFavorites can
                // return true and the type can become FAV_VIDEO.
                MmApplication.getInstance().getManager().getFileCacheStore().clearMarks(this.getFileType());
                MmApplication.getInstance().setTypeReady(this.getCurrentFileType(), true);
                this.spinner.selectItem(1);
                break;
            }
            default:
                break;
        }
    }
    
    private void updateView()
    {
        FileCacheStore store = MmApplication.getInstance().getManager().getFileCacheStore();
        View emptyView = this.rootView.findViewById(2131493079);
        // A zero count shows the empty view with a message chosen by type; otherwise the view is
        // made INVISIBLE, which keeps its space in the layout.
        if (store.getCount(this.getFileType()) == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
            ((ImageView)this.rootView.findViewById(2131493080)).setImageResource(2130837624);
            TextView emptyText = (TextView)this.rootView.findViewById(2131493081);
            if (this.getFileType() == FileType.VIDEO)
                emptyText.setText(2131034198);
            else
                emptyText.setText(2131034199);
        }
        else
            emptyView.setVisibility(View.INVISIBLE);
        // The add-favorites button is hidden while the favorites list is shown.
        this.bottomBar.findViewById(2131492974).setVisibility(this.hasFavorites() ? View.GONE : View.VISIBLE);
        FileCacheStore dataStore = MmApplication.getInstance().getManager().getFileCacheStore();
        this.adapter.setData(dataStore.getModels(this.getFileType()));
        ((TextView)this.rootView.findViewById(2131493068)).setText(String.format(this.getResources().getString((this.hasFavorites() ? 2131034201 : 2131034200)), dataStore.getCount(this.getFileType())));
        TextView todayView = (TextView)this.rootView.findViewById(2131493069);
        int todayCount = dataStore.countToday(this.getFileType());
        // The today line appears only on the full list and only when countToday is above zero.
        if (!this.hasFavorites() && todayCount > 0)
        {
            todayView.setVisibility(View.VISIBLE);
            todayView.setText(String.format(this.getResources().getString(2131034205), dataStore.countToday(this.getFileType())));
        }
        else
            todayView.setVisibility(View.GONE);
        FileCacheStore favStore = MmApplication.getInstance().getManager().getFileCacheStore();
        // The tip goes first only on the full video list when it has items and no favorites exist
        // yet; the adapter then holds the tip, the models from getModels and, last, the END model.
        if (favStore.getCount(FileType.FAV_VIDEO) == 0 && this.getFileType() == FileType.VIDEO && favStore.getCount(this.getFileType()) != 0)
            this.adapter.insertData(0, new MmModel(MmModel.Type.VIDEO_TIP));
        this.adapter.appendData(new MmModel(MmModel.Type.END));
    }
}
