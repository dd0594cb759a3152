/*
 * Adapter for a star list with a search header on top of DynamicListAdapter. Star items become
 * DestinyStarHolder rows, SearchHeader items become the search header, ViewType items give their
 * own type, and the rest goes to the base mapping. setStarSelected keeps at most one Star selected
 * and redraws the list, and getDataCount leaves out one Empty placeholder.
 */
package app.ui.fangroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.SearchHeader;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.adapter.DynamicListAdapter;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

import app.ui.empty.EmptyViewHolder;
import holder.DestinyStarHolder;
import holder.FanGroupSearchHeaderHolder;

public class StarListAdapter extends DynamicListAdapter {

    public StarListAdapter(Context mContext) {
        super(mContext);
    }

    public StarListAdapter(Context mContext, RefreshLoadLayout.LoadMoreListener listener) {
        super(mContext, listener);
    }

    /**
     * This path leaves no empty-click listener; the search listener is stored for header holders
     * created later.
     */
    public StarListAdapter(Context mContext, RefreshLoadLayout.LoadMoreListener listener, FanGroupSearchHeaderHolder.SearchListener searchListener) {
        super(mContext, listener);
        this.searchListener = searchListener;
    }

    /**
     * Leaves the search listener null unless setSearchListener is called before the header holder
     * is created.
     */
    public StarListAdapter(Context mContext, RefreshLoadLayout.LoadMoreListener listener, EmptyViewHolder.EmptyClickListener emptyClickListener) {
        super(mContext, listener, emptyClickListener);
    }

    protected int getLoadMoreViewType() {
        // Ids 6 and 5 returned by these two methods have no case in onCreateViewHolder, so their
        // holders come from the base adapter.
        return StarListTypes.TYPE_MORE;
    }

    protected int getEmptyViewType() {
        return StarListTypes.TYPE_LOADING;
    }

    @Override
    public int resolveViewType(Object item) {
        // Star is checked before ViewType, so a Star always gets TYPE_STAR even if it reports
        // another type.
        if (item instanceof Star) {
            return StarListTypes.TYPE_STAR;
        }
        if (item instanceof SearchHeader) {
            return StarListTypes.TYPE_SEARCH_HEADER;
        }
        if (item instanceof ViewType) {
            return ((ViewType) item).getViewType();
        }
        return super.resolveViewType(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case StarListTypes.TYPE_STAR:
                // The listener in the field when the holder is created is the one it receives;
                // holders built before setStarListener keep the earlier value, possibly null.
                holder = new DestinyStarHolder(mContext, parent, starListener);
                break;
            case StarListTypes.TYPE_SEARCH_HEADER:
                holder = new FanGroupSearchHeaderHolder(mContext, parent, searchListener);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    /**
     * Clears every Star first, then sets the one at position only when star is 1;
     * setStarSelected(3, 0) therefore leaves every star unselected. A non-Star item at position
     * likewise leaves all cleared.
     */
    public void setStarSelected(int position, int star) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (getItem(i) instanceof Star) {
                ((Star) getItem(i)).setSelected(false);
            }
        }
        Object item = getItem(position);
        if (item instanceof Star) {
            Star mStar = (Star) item;
            if (star == 1) {
                mStar.setSelected(true);
            } else {
                mStar.setSelected(false);
            }
        }
        // A full refresh, since any row may have lost its selection.
        notifyDataSetChanged();
    }

    private FanGroupSearchHeaderHolder.SearchListener searchListener;
    private DestinyStarHolder.StarSelectionProvider starListener;

    public void setSearchListener(FanGroupSearchHeaderHolder.SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setStarListener(DestinyStarHolder.StarSelectionProvider starListener) {
        this.starListener = starListener;
    }

    /**
     * Same rule as FanGroupListAdapter: five children with one Empty give 4, and only one Empty is
     * discounted.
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
     * Ids 4 to 6 share their values with FanGroupListTypes; id 5 is the empty view and 6 the
     * load-more view.
     */
    public class StarListTypes {
        public static final int TYPE_STAR = 1;
        public static final int TYPE_SEARCH_HEADER = 4;
        public static final int TYPE_LOADING = 5;
        public static final int TYPE_MORE = 6;
    }
}
