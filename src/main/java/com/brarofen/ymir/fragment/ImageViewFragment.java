/*
 * Full-screen image gallery. onCreate reads the start position from the arguments, and
 * onCreateView builds a GalleryViewPager opened at that position. Back, share and moments buttons
 * and gallery item clicks all go to one listener. animateControls fades the top and bottom bars
 * with a value animator whose helper listeners receive this fragment.
 */
package com.brarofen.ymir.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.brarofen.ymir.R;
import com.brarofen.ymir.gallery.GalleryAdapter;
import com.brarofen.ymir.gallery.GalleryViewPager;

public class ImageViewFragment extends BaseFragment {
    View topBar;
    View bottomBar;
    private GalleryViewPager galleryPager;
    private GalleryAdapter pagerAdapter;
    private View backButton;
    private View shareButton;
    private View momentsButton;
    int initialPosition;
    boolean controlsVisible = false;
    boolean animating = false;

    private View.OnClickListener clickListener = new ImageClickListener(this);

    // 顶部栏和底部栏的显隐动画
    void animateControls(boolean forward) {
        ValueAnimator animator;
        // Forward runs 0 to 1 and backward runs 1 to 0, both over 500 ms; ValueAnimator hands each
        // frame's value to the update listener.
        if (forward) {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        } else {
            animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        }
        animator.setDuration(500L);
        animator.addListener(new ImagePanelAnimatorListener(this));
        animator.addUpdateListener(new ImagePanelAnimatorUpdateListener(this));
        animator.start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as 0, and initialPosition defaults to 0 without arguments, so
            // the gallery then opens at the first item.
            initialPosition = bundle.getInt("default_position");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2130903081, container, false);

        galleryPager = (GalleryViewPager) rootView.findViewById(R.id.gallery_pager);
        // Up to three pages on each side of the current one are kept alive.
        galleryPager.setOffscreenPageLimit(3);
        pagerAdapter = new GalleryAdapter(getActivity());
        pagerAdapter.setOnItemClickListener(clickListener);
        galleryPager.setAdapter(pagerAdapter);
        // onCreate runs before onCreateView, so initialPosition already holds the argument value
        // here.
        galleryPager.setCurrentItem(initialPosition);
        // The listener is attached after setCurrentItem, so it does not receive that initial jump.
        galleryPager.setOnPageChangeListener(new ImagePageChangeListener(this));

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        topBar = view.findViewById(R.id.top_bar);
        bottomBar = view.findViewById(R.id.bottom_bar);
        backButton = view.findViewById(R.id.back_btn);
        momentsButton = view.findViewById(R.id.share_moments_btn);
        shareButton = view.findViewById(R.id.share_btn);
        backButton = view.findViewById(R.id.back_btn);

        // One listener handles back, both shares and gallery item clicks.
        backButton.setOnClickListener(clickListener);
        momentsButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
    }
}
