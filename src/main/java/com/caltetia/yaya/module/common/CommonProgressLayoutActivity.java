/*
 * Adds a progress overlay to CommonDialogActivity. initListeners looks up the view with id
 * progress_layout, and the VisibilityListener callbacks onEnter and onExit show and hide it. If
 * the layout has no such view, both callbacks only log an error.
 */
package com.caltetia.yaya.module.common;

import android.view.View;

import app.ui.VisibilityListener;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.view.ProgressLayout;

/**
 * 拥有进度条的基类
 * 
 */
public abstract class CommonProgressLayoutActivity extends CommonDialogActivity implements VisibilityListener {
    private ProgressLayout progressLayout;

    @Override
    public void initListeners() {
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
    }

    @Override
    public void onEnter() {
        if (null != progressLayout) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            Logger.e(TAG, "null == progressLayout");
        }
    }

    @Override
    public void onExit() {
        if (null != progressLayout) {
            // GONE removes the overlay from layout as well as hiding it.
            progressLayout.setVisibility(View.GONE);
        } else {
            Logger.e(TAG, "null == progressLayout");
        }
    }

}
