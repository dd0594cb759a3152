package com.caltetia.yaya.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caltetia.yaya.common.base.AdBaseHolder;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.RingSkinBean;
import com.caltetia.yaya.module.common.holder.CommonDynamicViewHolder;

import ad.AdImageHolder;
import adview.AdViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Post list of a ring or a discussion: header views given by the screen, then one post row per
 * Dynamic (an ad row per Ad), then the error tip. In image mode only the posts with pictures are
 * shown; the full list is kept, so leaving image mode brings the others back.
 */
public class PostListAdapter extends PostListHelper<BaseBean> {

    /** View type of a post row. */
    public static final int TYPE_POST = 69636;
    /** Header views get TYPE_HEADER_VIEW + their header index. */
    private static final int TYPE_HEADER_VIEW = 100000;

    /** Every loaded row, whatever the mode. */
    private final List<BaseBean> allItems = new ArrayList<>();
    private boolean imageMode;
    private boolean showFooter = true;
    private boolean showEmptyView = true;
    private RingSkinBean skin;

    public PostListAdapter(Context context) {
        super(context);
    }

    /** A header row holding a view of the screen. */
    private static class HeaderView extends BaseBean {
        final View view;

        HeaderView(View view) {
            this.view = view;
        }
    }

    public void addHeaderView(View view) {
        addHeader(new HeaderView(view));
    }

    @Override
    public int getItemViewType(int position) {
        BaseBean item = getItem(position);
        if (item instanceof HeaderView) {
            return TYPE_HEADER_VIEW + position;
        } else if (item instanceof Dynamic) {
            return TYPE_POST;
        } else if (item instanceof Ad) {
            return ((Ad) item).getAdViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_VIEW) {
            View view = ((HeaderView) getHeader(viewType - TYPE_HEADER_VIEW)).view;
            return new RecyclerView.ViewHolder(view) {
            };
        } else if (viewType == TYPE_POST) {
            return createPostHolder(parent);
        }
        RecyclerView.ViewHolder adHolder = AdViewFactory.createViewHolder(viewType, mContext, mInflater, parent, null);
        return adHolder != null ? adHolder : super.onCreateViewHolder(parent, viewType);
    }

    protected CommonDynamicViewHolder createPostHolder(ViewGroup parent) {
        return new CommonDynamicViewHolder(mContext, mInflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdBaseHolder) {
            ((AdBaseHolder) holder).setRingSkin(skin);
        }
        if (getItem(position) instanceof Ad) {
            // an ad row of the ad position the screen put into the list: its title, picture and tap
            ((AdBaseHolder) holder).bindAd((Ad) getItem(position));
            if (holder instanceof AdImageHolder) {
                ((AdImageHolder) holder).display();
            }
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    /** The ring's skin for the post rows; null for the default look. */
    public void applySkin(RingSkinBean skin) {
        this.skin = skin;
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- data

    @Override
    public void setData(List<? extends BaseBean> list) {
        allItems.clear();
        if (list != null) {
            allItems.addAll(list);
        }
        super.setData(shown(allItems));
    }

    @Override
    public void addData(List<? extends BaseBean> list) {
        if (list == null) {
            return;
        }
        allItems.addAll(list);
        super.addData(shown(list));
    }

    /**
     * Shows only the posts with pictures (true) or every post (false).
     */
    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
        super.setData(shown(allItems));
    }

    /** True when a loaded post has pictures. */
    public boolean hasImageItems() {
        for (BaseBean item : allItems) {
            if (item instanceof Dynamic && !((Dynamic) item).isImageEmpty()) {
                return true;
            }
        }
        return false;
    }

    private List<BaseBean> shown(List<? extends BaseBean> list) {
        List<BaseBean> result = new ArrayList<>();
        for (BaseBean item : list) {
            if (!imageMode || (item instanceof Dynamic && !((Dynamic) item).isImageEmpty())) {
                result.add(item);
            }
        }
        return result;
    }

    /** Paging index of the last loaded post, 0 when none is loaded. */
    public long getLastIndex() {
        for (int i = allItems.size() - 1; i >= 0; i--) {
            if (allItems.get(i) instanceof Dynamic) {
                return ((Dynamic) allItems.get(i)).startIndex;
            }
        }
        return 0;
    }

    /** Adapter position of the post with this dynamic's id, -1 when it is not shown. */
    public int indexOf(Dynamic dynamic) {
        if (dynamic != null) {
            for (int i = 0; i < getItemCount(); i++) {
                BaseBean item = getItem(i);
                if (item instanceof Dynamic && ((Dynamic) item).id == dynamic.id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Replaces the post at an adapter position. */
    public void updateDynamic(int position, Dynamic dynamic) {
        BaseBean old = getItem(position);
        if (old instanceof Dynamic && dynamic != null) {
            int index = allItems.indexOf(old);
            if (index != -1) {
                allItems.set(index, dynamic);
            }
            super.setData(shown(allItems));
        }
    }

    /** Removes the post at an adapter position. */
    public void removeAt(int position) {
        BaseBean item = getItem(position);
        if (item instanceof Dynamic) {
            allItems.remove(item);
            super.setData(shown(allItems));
        }
    }

    /** Removes the post with this dynamic's id. */
    public void removeDynamic(Dynamic dynamic) {
        if (dynamic == null) {
            return;
        }
        for (int i = 0; i < allItems.size(); i++) {
            BaseBean item = allItems.get(i);
            if (item instanceof Dynamic && ((Dynamic) item).id == dynamic.id) {
                allItems.remove(i);
                super.setData(shown(allItems));
                return;
            }
        }
    }

    /** Top and cream state of the post with this id. */
    public void updateStatus(RecyclerView recyclerView, long dynamicId, boolean isTop, boolean isCream) {
        for (int i = 0; i < getItemCount(); i++) {
            BaseBean item = getItem(i);
            if (item instanceof Dynamic && ((Dynamic) item).id == dynamicId) {
                ((Dynamic) item).isTop = isTop;
                ((Dynamic) item).isCream = isCream;
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Adds the deltas to the praise and comment counts of the post of this module and id; a shown
     * row is refreshed in place.
     */
    public void updatePraise(RecyclerView recyclerView, int moudleId, long dynamicId, int praiseDiff, int commentDiff) {
        for (int i = 0; i < getItemCount(); i++) {
            BaseBean item = getItem(i);
            if (item instanceof Dynamic && ((Dynamic) item).id == dynamicId && ((Dynamic) item).moudleId == moudleId) {
                RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof CommonDynamicViewHolder) {
                    ((CommonDynamicViewHolder) holder).updateCounts(praiseDiff, commentDiff);
                } else {
                    ((Dynamic) item).praiseNum += praiseDiff;
                    ((Dynamic) item).commentNum += commentDiff;
                    notifyItemChanged(i);
                }
            }
        }
    }

    // ---------------------------------------------------------------- error tip

    /** Whether a failed load shows the error tip row. */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /** Whether an empty list shows the no-data tip row. */
    public void setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
    }

    /**
     * Result of the last load: 0 for success. The tip row shows for an error, or for an empty list
     * on success; a successful load with posts removes it.
     */
    public void setErrorCode(int errorCode) {
        boolean empty = getChildCount() == 0;
        if ((errorCode != 0 && showFooter) || (errorCode == 0 && empty && showEmptyView)) {
            setError(this, new ErrorTipBean(errorCode, getChildCount(), false, 0));
        } else {
            removeError(this);
        }
    }
}
