package com.caltetia.yaya.module.common.holder;

import android.content.Context;
import android.view.View;

import com.caltetia.yaya.common.bean.ErrorTipBean;

import app.ui.empty.EmptyViewHolder;
import list.item.ErrorTipItem;

/**
 * Error / empty tip shown in a screen's own error view (view_error_tip), and the tip beans the
 * screens hand to their tip layouts. A tap on the tip while online calls the HolderListener.
 */
public class HolderHelper extends ErrorTipItem {

    public HolderHelper(Context context, View view) {
        super(context, view);
    }

    /** Tip while loading (code 9001). */
    public static ErrorTipBean getLoadingTip() {
        return EmptyViewHolder.createLoadingTip();
    }

    /** Tip without a network (code 9000), tap to retry. */
    public static ErrorTipBean getNoNetworkTip() {
        return EmptyViewHolder.createNetErrorTip();
    }

    /** Default tip: code 0 with one item, so nothing is shown until a load reports otherwise. */
    public static ErrorTipBean getEmptyTip() {
        return EmptyViewHolder.createDefaultTip();
    }

    public void init() {
        reset();
    }

    public void setListener(final HolderListener listener) {
        setListener(listener == null ? null : new ErrorRetryListener() {
            @Override
            public void onRefresh() {
                listener.onRetry();
            }
        });
    }

    public void bind(ErrorTipBean tip) {
        bindItem(tip, 0);
    }

    public void bind(ErrorTipBean tip, int position) {
        bindItem(tip, position);
    }

    /** Shows the tip of an error code for a list holding itemCount items (none shown when > 0). */
    public void showError(int errorCode, int itemCount) {
        bindItem(new ErrorTipBean(errorCode, itemCount, false, 0), 0);
    }

    /** Hides the tip. */
    public void reset() {
        hideView();
    }

    public interface HolderListener {
        void onRetry();
    }
}
