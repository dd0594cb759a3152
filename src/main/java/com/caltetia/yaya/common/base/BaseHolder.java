package com.caltetia.yaya.common.base;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Data-binding holder whose rows take any bean: subclasses bind through bindData.
 */
public abstract class BaseHolder extends BaseViewHolder<Object> {

    public BaseHolder(Context context, int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
    }

    public abstract void bindData(int position, Object item);

    @Override
    public void bind(int position, Object item) {
        bindData(position, item);
    }
}
