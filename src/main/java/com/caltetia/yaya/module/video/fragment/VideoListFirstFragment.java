/*
 * Makes the first list page load by itself only when its arguments carry showrefresh as true;
 * without arguments it never loads automatically.
 */
package com.caltetia.yaya.module.video.fragment;

import android.os.Bundle;

/**
 * 功能简述:列表第一个页面，是否自动加载由参数showrefresh决定
 */
public class VideoListFirstFragment extends VideoListFragment {
    private boolean showRefresh = true;

    @Override
    protected void onPrepareContent() {
        autoLoad = false;
        Bundle bundle = getArguments();
        if(bundle != null) {
            showRefresh = bundle.getBoolean("showrefresh");
            autoLoad = showRefresh;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset when the view is destroyed; onPrepareContent sets it again from the arguments.
        showRefresh = false;
    }
}
