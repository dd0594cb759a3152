/*
 * Shows BaseBean items as WeSupportResultHolder rows. Binding passes each item together with its
 * adapter position to the holder.
 */
package com.caltetia.yaya.module.recreation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.caltetia.yaya.common.base.HeaderFooterListAdapter;
import com.caltetia.yaya.common.bean.BaseBean;
import ui.resultitem.WeSupportResultHolder;

public class BeanRecyclerAdapter extends HeaderFooterListAdapter<BaseBean> {
    public BeanRecyclerAdapter(Context context) {
        super(context);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeSupportResultHolder itemHolder = (WeSupportResultHolder)holder;
        itemHolder.bindItem(items.get(position),position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row this method creates uses the same holder.
        return new WeSupportResultHolder(mContext,mInflater,parent);
    }
}
