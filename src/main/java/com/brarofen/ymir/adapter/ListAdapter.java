/*
 * Chooses the card layout and presenters for each row of a WalkrRecyclerView list of MmModel
 * items. getItemViewType reports the item's MmModel.Type ordinal, and onCreateViewPresenter turns
 * that number back into the enum, so the two depend on the enum's declaration order staying the
 * same. Each view type gets its own inflated card wrapped in a GroupPresenter. Only the media and
 * title cards add a child presenter to fill them.
 */
package com.brarofen.ymir.adapter;

import android.view.ViewGroup;

import com.caldazo.walkr.presenter.GroupPresenter;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WalkrRecyclerView;
import com.brarofen.ymir.R;
import com.brarofen.ymir.model.MmModel;
import com.brarofen.ymir.presenter.ShowImagePresenter;
import com.brarofen.ymir.presenter.ShowVideoPresenter;
import com.brarofen.ymir.presenter.TitlePresenter;
import com.brarofen.ymir.presenter.VoicePresenter;

public class ListAdapter extends WalkrRecyclerView.Adapter<MmModel> {

    @Override
    protected GroupPresenter onCreateViewPresenter(ViewGroup parent, int viewType) {
        // viewType is the ordinal produced by getItemViewType, so values()[viewType] recovers the
        // item's type; e.g. an item of type VOICE comes back as VOICE.
        MmModel.Type type = MmModel.Type.values()[viewType];

        GroupPresenter groupPresenter = null;
        switch (type) {
            case IMAGE:
                ViewGroup imageView = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_image);
                groupPresenter = new GroupPresenter(imageView).add(new ShowImagePresenter());
                break;
            case VOICE:
                ViewGroup voiceView = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_voice);
                groupPresenter = new GroupPresenter(voiceView).add(new VoicePresenter());
                break;
            case VIDEO:
                ViewGroup videoView = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_video);
                groupPresenter = new GroupPresenter(videoView).add(new ShowVideoPresenter());
                break;
            // All three title types share one card_title layout and the same TitlePresenter, so
            // they look alike unless TitlePresenter tells them apart from the bound data.
            case TITLE_IMAGE:
            case TITLE_VOICE:
            case TITLE_VIDEO:
                ViewGroup titleView = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_title);
                groupPresenter = new GroupPresenter(titleView).add(new TitlePresenter());
                break;
            // Tip and end cards get a bare GroupPresenter with no child presenter, so their
            // layouts are shown as inflated and receive no per-item binding here.
            case VIDEO_TIP:
                ViewGroup videoTipView = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_video_tip);
                groupPresenter = new GroupPresenter(videoTipView);
                break;
            case IMAGE_TIP:
                ViewGroup imageTipView = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_image_tip);
                groupPresenter = new GroupPresenter(imageTipView);
                break;
            case END:
                ViewGroup endView = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_end);
                groupPresenter = new GroupPresenter(endView);
                break;
            // A type not listed above leaves groupPresenter null, and that null is what gets
            // returned.
            default:
                break;
        }
        return groupPresenter;
    }

    @Override
    public int getItemViewType(int position) {
        return getData(position).type.ordinal();
    }
}
