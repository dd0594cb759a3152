/*
 * Maps the star page's list items to row view types and builds the matching view holders on top of
 * DynamicListAdapter. resolveViewType picks a type id from the item's class, and
 * onCreateViewHolder turns that id into a holder. Any item or id this class does not know is
 * passed to the base adapter. Subclasses change behaviour by adjusting the holders this class
 * returns.
 */
package app.solnovan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.solnovan.header.StarHeaderHolder;
import app.weibo.holder.WeiboDynamicHolder;

import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.module.common.adapter.DynamicListAdapter;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.support.holder.SupportHolder;
import com.caltetia.yaya.common.bean.WeiboDynamic;

import holder.FanGroupHolder;

public abstract class SolnoVanAdapter extends DynamicListAdapter {

    /**
     * Type ids shared by resolveViewType, onCreateViewHolder and the load-more and empty
     * overrides. A value must match in all of them, or the row falls through to the base adapter's
     * holder.
     */
    public static class ViewTypes {
        public static final int FAN_GROUP_VIEW_TYPE = 1;
        public static final int STAR_HEADER_VIEW_TYPE = 2;
        public static final int SUPPORT_VIEW_TYPE = 3;
        public static final int DYNAMIC_VIEW_TYPE = 4;
        public static final int HEADER_VIEW_TYPE = 5;
        public static final int FOOTER_VIEW_TYPE = 6;
    }

    public SolnoVanAdapter(Context context, RefreshLoadLayout.LoadMoreListener listener) {
        super(context, listener);
    }

    /**
     * Checks FanGroup, then Support, then WeiboDynamic. An item of any other class, and null since
     * instanceof is false for it, gets whatever type the base adapter assigns.
     */
    @Override
    public int resolveViewType(Object t) {
        int resolveViewType;
        if (t instanceof FanGroup) {
            resolveViewType = ViewTypes.FAN_GROUP_VIEW_TYPE;
        } else if (t instanceof Support) {
            resolveViewType = ViewTypes.SUPPORT_VIEW_TYPE;
        } else if (t instanceof WeiboDynamic) {
            resolveViewType = ViewTypes.DYNAMIC_VIEW_TYPE;
        } else {
            resolveViewType = super.resolveViewType(t);
        }
        return resolveViewType;
    }

    /**
     * Ids 5 and 6, reported for load-more and empty rows, have no case here, so their holders come
     * from the base adapter's default branch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case ViewTypes.FAN_GROUP_VIEW_TYPE:
                holder = new FanGroupHolder(mContext, parent, false);
                break;
            case ViewTypes.STAR_HEADER_VIEW_TYPE:
                holder = new StarHeaderHolder(mContext, parent);
                break;
            case ViewTypes.SUPPORT_VIEW_TYPE:
                holder = new SupportHolder(mContext, parent);
                break;
            case ViewTypes.DYNAMIC_VIEW_TYPE:
                holder = new WeiboDynamicHolder(mContext, LayoutInflater.from(mContext), parent, true, false, mContext);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    /**
     * The load-more row is reported as id 5 and the empty row as id 6. Both must stay distinct
     * from ids 1 to 4, or those rows would be built as content holders.
     */
    @Override
    protected int getLoadMoreViewType() {
        return ViewTypes.HEADER_VIEW_TYPE;
    }

    @Override
    protected int getEmptyViewType() {
        return ViewTypes.FOOTER_VIEW_TYPE;
    }
}
