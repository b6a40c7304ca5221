package com.brarofen.ymir.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brarofen.ymir.log.LogUtil;

final class FeedbackClickListener implements View.OnClickListener
{
    private FeedbackFragment fragment;
    
    FeedbackClickListener(FeedbackFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view)
    {
        // Any id other than this one is treated as submit.
        if (view.getId() == 2131493053)
            this.fragment.getActivity().getSupportFragmentManager().popBackStack();
        else
        {
            String content = this.fragment.titleInput.getText().toString();
            // An empty first field only shows a toast. Nothing is logged or sent, and the inputs
            // are kept.
            if (TextUtils.isEmpty(content))
                Toast.makeText(view.getContext(), 2131034149, 1).show();
            else
            {
                String email = this.fragment.contentInput.getText().toString();
                String mm = this.fragment.contactInput.getText().toString();
                // The same three values go to the click log and to the analytics event.
                LogUtil.feedback(view, content, email, mm);
                Toast.makeText(view.getContext(), 2131034152, 1).show();
                ((InputMethodManager)this.fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 2);
                this.fragment.getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }
}
