/*
 * Shows a list of ShareItem entries in a RecyclerView, inflating item_share rows into
 * ShareViewHolder. Taps are forwarded as the tapped position to an OnShareItemClickListener, which
 * ShareDialog implements.
 */
package com.caltetia.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<ShareItem> items;
    private OnShareItemClickListener listener;

    public void setOnItemClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    public ShareAdapter(Context context, List<ShareItem> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        items = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(mInflater.inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // A new click listener is set on every bind and captures the bound position i, so the
        // listener receives that position; while no listener is set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareItemClick(i);
                }
            }
        });
        ShareItem item = items.get(i);
        // The cast holds because onCreateViewHolder only ever creates ShareViewHolder.
        ShareViewHolder vh = (ShareViewHolder) holder;
        vh.bind(item, i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * 分享按钮点击事件监听
     */
    public static interface OnShareItemClickListener {
        public abstract void onShareItemClick(int index);
    }
}
