package com.caltetia.yaya.module.star.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.framework.common.view.tablayout.TabSelectListener;

/**
 * Two-tab header of the welfare page. Tab 0 is selected at first. While switching is not allowed
 * (a list request is running) taps are ignored.
 */
public class StarHeaderHolder2 implements View.OnClickListener {

    public final View rootView;

    private final TabSelectListener mListener;
    private final TextView[] tabs;
    private int mSelected = 0;
    private boolean mCanExchange = true;

    /**
     * @param type kind of header asked for by the caller; this header has only the two-tab kind.
     */
    public StarHeaderHolder2(Context context, LayoutInflater inflater, ViewGroup parent, TabSelectListener listener, int type) {
        rootView = inflater.inflate(R.layout.holder_star_header2, parent, false);
        mListener = listener;
        tabs = new TextView[] {
                (TextView) rootView.findViewById(R.id.tab_left),
                (TextView) rootView.findViewById(R.id.tab_right)
        };
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        updateTabs();
    }

    public void setCanExchange(boolean canExchange) {
        mCanExchange = canExchange;
    }

    @Override
    public void onClick(View v) {
        if (!mCanExchange) return;
        int position = v == tabs[0] ? 0 : 1;
        if (position == mSelected) {
            if (mListener != null) mListener.onTabReselect(position);
            return;
        }
        mSelected = position;
        updateTabs();
        if (mListener != null) mListener.onTabSelect(position);
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == mSelected);
        }
    }
}
