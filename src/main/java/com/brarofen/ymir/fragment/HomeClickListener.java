/*
 * Opens the feedback or settings screen from the home screen by adding the new fragment over
 * R.id.home_container and putting the transaction on the back stack, so a back press or
 * popBackStack removes it and shows the home views again.
 */
package com.brarofen.ymir.fragment;

import android.view.View;

import com.brarofen.ymir.R;

final class HomeClickListener implements View.OnClickListener
{
    private HomeFragment fragment;
    
    HomeClickListener(HomeFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view)
    {
        if (view.getId() == 2131493035)
        {
            this.fragment.getActivity().getSupportFragmentManager().beginTransaction().add(R.id.home_container, new FeedbackFragment()).addToBackStack("FeedbackFragment").commit();
            return;
        }
        if (view.getId() == 2131493034)
            this.fragment.getActivity().getSupportFragmentManager().beginTransaction().add(R.id.home_container, new SettingFragment()).addToBackStack("SettingFragment").commit();
    }
}
