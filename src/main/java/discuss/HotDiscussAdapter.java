/*
 * Shows a list of hot discussions in a RecyclerView by wrapping the header holder from a
 * discussion's own page. onCreateViewHolder builds a fresh HotDiscussHeaderHolder and uses its
 * root view as the row. onBindViewHolder passes the item at that position on to the holder, which
 * also keeps it for taps.
 */
package discuss;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caltetia.yaya.common.base.BaseRecyclerAdapter;
import com.caltetia.yaya.common.bean.HotDiscuss;
import com.caltetia.yaya.module.community.activity.HotDiscussDetailActivity;
import com.caltetia.yaya.module.community.holder.HotDiscussHeaderHolder;

/**
 * The all-topics list: one row per hot discussion (background image, description and join
 * count, as in the discussion's own header); a tap opens the discussion.
 */
public class HotDiscussAdapter extends BaseRecyclerAdapter<HotDiscuss.HotDiscussInfo> {

    public HotDiscussAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one view type, so viewType is ignored.
        return new DiscussHolder(new HotDiscussHeaderHolder(mContext, mInflater, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DiscussHolder) holder).bind(getItem(position));
    }

    private class DiscussHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final HotDiscussHeaderHolder headerHolder;
        private HotDiscuss.HotDiscussInfo info;

        DiscussHolder(HotDiscussHeaderHolder headerHolder) {
            super(headerHolder.rootView);
            this.headerHolder = headerHolder;
            itemView.setOnClickListener(this);
        }

        void bind(HotDiscuss.HotDiscussInfo info) {
            this.info = info;
            headerHolder.bindData(info);
        }

        @Override
        public void onClick(View v) {
            // info is null until the first bind, so an early tap does nothing. After a rebind, a
            // tap opens the row's current item.
            if (info != null) {
                HotDiscussDetailActivity.start(mContext, info);
            }
        }
    }
}
