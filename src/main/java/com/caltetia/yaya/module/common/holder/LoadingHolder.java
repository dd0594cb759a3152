package com.caltetia.yaya.module.common.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;

/**
 * Post-list header row of a list: a centred publish word on the row with id publish_layout,
 * added by the screen as a header and shown or hidden with the list's state.
 */
public class LoadingHolder {

    /** The row view, to be added to the list. */
    public View rootView;

    public LoadingHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setId(R.id.publish_layout);
        TextView publish = new TextView(context);
        publish.setText(R.string.publish1);
        layout.addView(publish, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rootView = layout;
    }

    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }
}
