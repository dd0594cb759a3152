package com.caltetia.yaya.module.common.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltetia.yaya.common.bean.Dynamic;

/**
 * Header of a post's detail list: the post shown in full by the dynamic row, the hot-topic mark
 * and the picture mode of the list, and a loading state until the post arrives.
 */
public class PostsHeaderHolder extends CommonDynamicViewHolder {

    /** The header view, to be added to the list. */
    public View rootView;

    /** Pictures of the post are shown (picture mode of the ring). */
    private boolean picMode = true;
    private boolean hotTopic;
    private boolean loading;

    public PostsHeaderHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        super(context, inflater, parent);
        rootView = itemView;
        setFullMode(true);
    }

    public void setPicMode(boolean picMode) {
        this.picMode = picMode;
    }

    public boolean isPicMode() {
        return picMode;
    }

    public void setHotTopic(boolean hotTopic) {
        this.hotTopic = hotTopic;
    }

    public boolean isHotTopic() {
        return hotTopic;
    }

    /** While loading the header stays hidden; bindDynamic shows it. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        rootView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    public void bindDynamic(Dynamic dynamic) {
        setLoading(false);
        bindItem(dynamic);
    }
}
