/*
 * Wraps a NoDataView that fills this frame. The frame is shown or hidden according to whether that
 * view has content for a given error type, error code and scene.
 */
package com.caltetia.yaya.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import list.item.NoDataView;

/**
 * Packaged by
 * {@link NoDataView}.
 */
public class CommonNoDataLayout extends FrameLayout {
    private NoDataView noDataView;

    /**
     * Both this frame and the inner view are clickable, so taps on the placeholder are consumed
     * instead of reaching views beneath it.
     */
    private void init(Context context) {
        setClickable(true);

        noDataView = new NoDataView(context, LayoutInflater.from(context), null);
        noDataView.setClickable(true);
        noDataView.setFullScreen(true);
        noDataView.applyTitlePadding(true);

        addView(noDataView.itemView);
    }

    public CommonNoDataLayout(Context context) {
        super(context);
        init(context);
    }

    public CommonNoDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonNoDataLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The click listener goes to the inner NoDataView; the frame's own click listener is not set
     * here.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        noDataView.setOnClickListener(l);
    }

    /**
     * Uses scene type 0.
     */
    public void showError(int type, int commonErrorCode){
        showErrorWithType(type, commonErrorCode, 0);
    }

    /**
     * The frame's visibility follows the inner view: it is GONE when that view reports no content
     * to show.
     */
    public void showErrorWithType(int type, int commonErrorCode, int sceneType){
        noDataView.showErrorWithType(type, commonErrorCode, sceneType);
        setVisibility(noDataView.isContentShown() ? VISIBLE : GONE);
    }

}
