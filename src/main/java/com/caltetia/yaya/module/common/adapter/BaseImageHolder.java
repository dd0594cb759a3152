package com.caltetia.yaya.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the image grid cells: inflates the cell layout, lets the subclass look up its views in
 * initView, and keeps the bean and position bound last.
 */
public abstract class BaseImageHolder extends RecyclerView.ViewHolder {

    protected Context mContext;
    /** The cell's view. */
    public View rootView;

    protected Object data;
    protected int position;

    public BaseImageHolder(int layoutId, Context context, LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(layoutId, parent, false));
        this.mContext = context;
        this.rootView = itemView;
        initView();
    }

    /** Looks up the cell's views; called once from the constructor. */
    public void initView() {
    }

    public void bindData(Object data, int position) {
        this.data = data;
        this.position = position;
    }
}
