package com.caltetia.yaya.module.common.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row without content, used where a list keeps a place for an item type it does not show.
 */
public class SimpleHolder extends RecyclerView.ViewHolder {

    public SimpleHolder(Context context) {
        super(createView(context));
    }

    private static View createView(Context context) {
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }
}
