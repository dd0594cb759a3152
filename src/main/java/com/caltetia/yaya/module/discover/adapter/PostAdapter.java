package com.caltetia.yaya.module.discover.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.base.BaseListAdapter;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.StarGame;
import com.caltetia.yaya.module.common.holder.CommonDynamicViewHolder;

/**
 * Rows of a star game's page: its posts (dynamic rows) on the posts tab, or the game itself (its
 * description) on the details tab.
 */
public class PostAdapter extends BaseListAdapter<BaseBean> {

    private static final int TYPE_POST = 1;
    private static final int TYPE_DETAIL = 2;

    public PostAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof StarGame ? TYPE_DETAIL : TYPE_POST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DETAIL) {
            TextView detailText = new TextView(mContext);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            detailText.setPadding(padding, padding, padding, padding);
            detailText.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(detailText) {
            };
        }
        return new CommonDynamicViewHolder(mContext, mInflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseBean bean = getItem(position);
        if (holder instanceof CommonDynamicViewHolder) {
            ((CommonDynamicViewHolder) holder).bindItem(bean, position);
        } else if (bean instanceof StarGame) {
            ((TextView) holder.itemView).setText(((StarGame) bean).gameDetail);
        }
    }

    /**
     * Adds the offsets to the praise and comment counts of the post with that module and id.
     *
     * @return the post's position, or -1 when it is not in the list
     */
    public int updateItem(int moduleId, long dynamicId, int praiseOffset, int commentOffset) {
        for (int i = 0; i < getItemCount(); i++) {
            BaseBean bean = getItem(i);
            if (bean instanceof Dynamic) {
                Dynamic dynamic = (Dynamic) bean;
                if (dynamic.moudleId == moduleId && dynamic.id == dynamicId) {
                    dynamic.praiseNum += praiseOffset;
                    dynamic.commentNum += commentOffset;
                    return i;
                }
            }
        }
        return -1;
    }
}
