/*
 * Feedback page. It inflates its layout, adds extra toolbar content, sets a toolbar title from a
 * string resource, and sends submit and return clicks to one listener that receives this fragment.
 * The three EditText fields are assigned only in onViewCreated and stay null before it runs.
 */
package com.brarofen.ymir.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caldazo.walkr.util.ViewUtils;
import com.brarofen.ymir.R;

/**
 * Feedback form with content, e-mail and contact inputs, all handled by one click listener.
 */
public class FeedbackFragment extends BaseFragment {
    EditText contentInput;
    EditText emailInput;
    EditText contactInput;

    private View.OnClickListener clickListener = new FeedbackClickListener(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewUtils.inflate(container, 2130903080);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must follow super.onViewCreated, which finds the toolbar that this call adds to;
        // the returned view is not kept.
        inflateToolbarContent();

        view.findViewById(R.id.submit_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_return).setOnClickListener(clickListener);
        contentInput = (EditText) view.findViewById(R.id.title_edit);
        emailInput = (EditText) view.findViewById(R.id.content_edit);
        contactInput = (EditText) view.findViewById(R.id.contact_edit);

        TextView title = (TextView) view.findViewById(R.id.toolbar_title);
        title.setText(getString(2131034146));
    }
}
