/*
 * Extends FanGroupAdapter with its own view-type ids for fan groups, headers, footers, a search
 * header and star rows, plus items that carry their own type through ViewType. Holders are chosen
 * from these ids, and anything unmatched goes up through FanGroupAdapter to the base adapter. A
 * placeholder Empty item can sit among the children, and the count, insert and remove helpers all
 * work around the first one found.
 */
package app.ui.fangroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.app.model.FanGroupFooter;
import com.cytabex.yaya.support.app.model.FanGroupHeader;
import com.cytabex.yaya.support.app.model.SearchHeader;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

import app.ui.empty.EmptyViewHolder;
import holder.DestinyHeaderHolder;
import holder.FanGroupFooterHolder;
import holder.FanGroupHeaderHolder;
import holder.FanGroupHolder;
import holder.FanGroupSearchHeaderHolder;
import holder.UnselectDestinyHolder;

public class FanGroupListAdapter extends FanGroupAdapter {
   /**
    * Passed to every FanGroupHolder this adapter creates; the constructors that don't take it
    * leave it false.
    */
   private boolean compact;

    public FanGroupListAdapter(Context mContext) {
        super(mContext);
    }

    public FanGroupListAdapter(Context mContext, boolean compact) {
        super(mContext);
        this.compact = compact;
    }



    /**
     * Only this constructor and setSearchListener set the listener; otherwise the search header
     * holder gets null.
     */
    public FanGroupListAdapter(Context mContext, FanGroupSearchHeaderHolder.SearchListener searchListener) {
        super(mContext);
        this.searchListener = searchListener;
    }

    public void setSearchListener(FanGroupSearchHeaderHolder.SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public FanGroupListAdapter(Context mContext, RefreshLoadLayout.LoadMoreListener listener, EmptyViewHolder.EmptyClickListener emptyClickListener) {
        super(mContext, listener, emptyClickListener);
    }

    protected int getLoadMoreViewType() {
        return 0;
    }

    @Override
    public int resolveViewType(Object item) {
        if (item instanceof FanGroup) {
            return FanGroupListTypes.TYPE_FAN_GROUP;
        }
        if (item instanceof FanGroupHeader) {
            return FanGroupListTypes.TYPE_FAN_GROUP_HEADER;
        }
        if (item instanceof FanGroupFooter) {
            return FanGroupListTypes.TYPE_FAN_GROUP_FOOTER;
        }
        if (item instanceof SearchHeader) {
            return FanGroupListTypes.TYPE_SEARCH_HEADER;
        }
        if (item instanceof ViewType) {
            return ((ViewType) item).getViewType();
        }
        if (item instanceof Star) {
            return FanGroupListTypes.TYPE_STAR;
        }

        return super.resolveViewType(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case FanGroupListTypes.TYPE_FAN_GROUP_HEADER:
                holder = new FanGroupHeaderHolder(mContext, parent);
                break;
            case FanGroupListTypes.TYPE_FAN_GROUP_FOOTER:
                holder = new FanGroupFooterHolder(mContext, parent);
                break;
           case FanGroupListTypes.TYPE_FAN_GROUP:
                // The compact flag and the current name and subtitle are copied into the holder
                // when it is created, so they must be set before the list is shown.
                FanGroupHolder friendStarHolder = new FanGroupHolder(mContext, parent,compact);
               friendStarHolder.setUmsLabel(getFanGroupName());
               friendStarHolder.setUmsValue(getSubtitle());
                holder = friendStarHolder;
                break;
            case FanGroupListTypes.TYPE_SEARCH_HEADER:
                // The listener is taken at creation time; calling setSearchListener later does not
                // update a header holder that already exists.
                holder = new FanGroupSearchHeaderHolder(mContext, parent, searchListener);
                break;

            // No branch of resolveViewType returns 6; this id is reached only through a ViewType
            // item reporting it.
            case FanGroupListTypes.TYPE_MORE:
                holder = new UnselectDestinyHolder(mContext, parent);
                break;
            case FanGroupListTypes.TYPE_STAR:
                holder = new DestinyHeaderHolder(mContext, parent);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    protected int getEmptyViewType() {
        // Id 5 has no case above, so the empty row is built by the inherited onCreateViewHolder.
        return FanGroupListTypes.TYPE_LOADING;
    }

    private FanGroupSearchHeaderHolder.SearchListener searchListener;

    /**
     * Discounts at most one Empty: five children including one Empty give 4, while six children
     * with two Empty items still give 5.
     */
    public int getDataCount() {
        boolean isContain = false;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Empty) {
                isContain = true;
                break;
            }
        }

        return isContain ? getChildCount() - 1 : getChildCount();
    }

    /**
     * Keeps the first Empty placeholder after new data: children [A, B, Empty] with X added become
     * [A, B, X, Empty]; with no Empty the item is appended.
     */
    public void addItemBeforeEmpty(Object item) {
        boolean isContain = false;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Empty) {
                isContain = true;
                index = i;
                break;
            }
        }
        if (isContain)
            insertChild(index, item);
        else
            appendChild(item);
    }

    /**
     * Removes only the first Empty found; does nothing if none is present.
     */
    public void removeEmptyItem() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Empty) {
                removeChildAt(i);
                break;
            }
        }
    }

    /**
     * The first four ids have the same values as ItemType.
     */
    public class FanGroupListTypes {
        public static final int TYPE_FAN_GROUP = 1;
        public static final int TYPE_FAN_GROUP_HEADER = 2;
        public static final int TYPE_FAN_GROUP_FOOTER = 3;

        public static final int TYPE_SEARCH_HEADER = 4;
        public static final int TYPE_LOADING = 5;
        public static final int TYPE_MORE = 6;
        public static final int TYPE_STAR = 7;


    }
}
