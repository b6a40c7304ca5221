/*
 * Handles the feedback form's buttons. One id pops the fragment back stack at once, and any other
 * clicked view acts as submit. Submit reads the content, email and contact fields, logs them,
 * confirms with a toast, hides the keyboard and pops the back stack, which undoes the transaction
 * HomeClickListener added.
 */
package com.brarofen.ymir.fragment;

import android.content.Context;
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
        if (view.getId() == 2131493053)
            this.fragment.getActivity().getSupportFragmentManager().popBackStack();
        else
        {
            String content = this.fragment.contentInput.getText().toString();
            // TextUtils.isEmpty is false for text made only of spaces, so such content is sent; on
            // empty content the form stays open and only a toast is shown.
            if (TextUtils.isEmpty(content))
                Toast.makeText(view.getContext(), 2131034149, Toast.LENGTH_LONG).show();
            else
            {
                String email = this.fragment.emailInput.getText().toString();
                String mm = this.fragment.contactInput.getText().toString();
                // The same three values go to the click log and to the analytics event.
                LogUtil.feedback(view, content, email, mm);
                Toast.makeText(view.getContext(), 2131034152, Toast.LENGTH_LONG).show();
                ((InputMethodManager)this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                this.fragment.getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }
}
