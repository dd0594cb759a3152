/*
 * Specializes DynamicListAdapter for a fan-group page: FanGroup items become a
 * FanGroupHomeHeaderHolder carrying the group name, WeiboDynamic items become WeiboDynamicHolder
 * rows, and every other item and view type falls back to the base adapter. The load-more and
 * empty-view types are reported to the base as ItemType ids. Name and subtitle are stored here for
 * holders created later, and their getters turn null into an empty string.
 */
package app.ui.fangroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.module.common.adapter.DynamicListAdapter;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.caltetia.yaya.common.bean.WeiboDynamic;

import app.ui.empty.EmptyViewHolder;
import app.weibo.holder.WeiboDynamicHolder;
import holder.FanGroupHomeHeaderHolder;

/**
 * 粉阵适配器
 */
public class FanGroupAdapter extends DynamicListAdapter {

    /**
     * Read when a TYPE_FAN_GROUP holder is created, so it must be set before that holder exists;
     * later changes do not reach holders already built.
     */
    private String fanGroupName;
    /**
     * Not used by this class's own holders; subclasses read it through getSubtitle.
     */
    private String subtitle;

    public FanGroupAdapter(Context mContext) {
        super(mContext);
    }

    public FanGroupAdapter(Context mContext, RefreshLoadLayout.LoadMoreListener listener) {
        super(mContext, listener);
    }

    public FanGroupAdapter(Context mContext, RefreshLoadLayout.LoadMoreListener listener, EmptyViewHolder.EmptyClickListener emptyClickListener) {
        super(mContext, listener, emptyClickListener);
    }

    @Override
    protected int getLoadMoreViewType() {
        // Reports ItemType id 2 to the base adapter, a value resolveViewType here never returns
        // for FanGroup or WeiboDynamic items.
        return ItemType.TYPE_FAN_GROUP_HEADER;
    }

    @Override
    public int resolveViewType(Object item) {
        // Only FanGroup and WeiboDynamic items are mapped here; anything else, including null,
        // goes to the base mapping.
        if (item instanceof FanGroup) {
            return ItemType.TYPE_FAN_GROUP;
        }
        if (item instanceof WeiboDynamic) {
            return ItemType.TYPE_FAN_GROUP_FOOTER;
        }
        return super.resolveViewType(item);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ItemType.TYPE_FAN_GROUP:
                // The holder receives the name string at creation time.
                holder = new FanGroupHomeHeaderHolder(mContext, parent, getFanGroupName());
                break;
            // ItemType.TYPE_FAN_GROUP_FOOTER is the type resolveViewType gives WeiboDynamic items.
            case ItemType.TYPE_FAN_GROUP_FOOTER:
                holder = new WeiboDynamicHolder(mContext, LayoutInflater.from(mContext), parent, true, false, mContext);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;

    }


    @Override
    protected int getEmptyViewType() {
        // Reports ItemType id 4, another id that does not collide with the types mapped above.
        return ItemType.TYPE_SEARCH_HEADER;
    }

    public String getFanGroupName() {
        // Null and "" both yield "", so holders never receive null.
        return TextUtils.isEmpty(fanGroupName) ? "" : fanGroupName;
    }

    public void setFanGroupName(String fanGroupName) {
        this.fanGroupName = fanGroupName;
    }

    public String getSubtitle() {
        return TextUtils.isEmpty(subtitle) ? "" : subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
