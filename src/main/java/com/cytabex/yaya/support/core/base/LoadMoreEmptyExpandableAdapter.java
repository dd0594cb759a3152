/*
 * Expandable RecyclerView adapter that mixes ordinary rows with two special footer rows: a
 * load-more row backed by a RefreshLoadLayout.LoadStatus and an empty-state row backed by an
 * Empty. resolveViewType maps an item to a view type by its class, and the find helpers scan
 * groups, headers or footers for the first entry of a given type. setLoadMoreStatus and showEmpty
 * update their footer when it exists or add it, and they keep the empty row ahead of the load-more
 * row. Subclasses supply the two view type numbers and the holders for their own types.
 */
package com.cytabex.yaya.support.core.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.jaltato.log.AppLog;
import com.jaltato.recyclerview.expandable.ExpandableAdapter;

import app.ui.empty.EmptyViewHolder;
import loadmore.LoadMoreViewHolder;

/**
 * 支持加载更多和空视图的可展开Adapter
 */
public abstract class LoadMoreEmptyExpandableAdapter extends ExpandableAdapter {

    protected Context mContext;
    /**
     * Passed to every load-more holder this adapter creates; it stays null with the one-argument
     * constructor.
     */
    private RefreshLoadLayout.LoadMoreListener loadMoreListener;
    private EmptyViewHolder.EmptyClickListener emptyListener;

    public LoadMoreEmptyExpandableAdapter(Context context) {
        mContext = context;
    }

    public LoadMoreEmptyExpandableAdapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener) {
        this(context);
        this.loadMoreListener = loadMoreListener;
    }

    public LoadMoreEmptyExpandableAdapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener,
                                          EmptyViewHolder.EmptyClickListener emptyListener) {
        mContext = context;
        this.loadMoreListener = loadMoreListener;
        this.emptyListener = emptyListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two special types are built here; for any other type this returns null, so
        // subclasses override it for their own rows.
        if (viewType == getLoadMoreViewType()) {
            return createLoadMoreViewHolder(parent);
        } else if (viewType == getEmptyViewType()) {
            return createEmptyViewHolder(parent);
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The two holder bases take position and item in opposite order; a holder of neither type
        // is not bound here.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bindItem(position, getItem(position));
        } else if (holder instanceof BaseViewHolder2) {
            ((BaseViewHolder2) holder).bindItem(getItem(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = resolveViewType(getItem(position));
        // -1 means the item carries no type of its own, so the parent adapter decides.
        return type == -1 ? super.getItemViewType(position) : type;
    }

    /**
     * Checks LoadStatus, then ViewType, then Empty; an item matching none yields -1. The error
     * logs fire only when logging is enabled and the subclass still returns the default -1.
     */
    public int resolveViewType(Object item) {
        int type = -1;
        if (item instanceof RefreshLoadLayout.LoadStatus) {
            if (AppLog.isEnabled() && getLoadMoreViewType() == -1) {
                AppLog.error("使用加载更多功能，必须再Adapter里面重写getLoadViewType方法，返回对应的viewType");
            }

            type = getLoadMoreViewType();
        } else if (item instanceof ViewType) {
            type = ((ViewType) item).getViewType();
        } else if (item instanceof Empty) {
            if (AppLog.isEnabled() && getEmptyViewType() == -1) {
                AppLog.error("使用空视图功能，必须再Adapter里面重写getEmptyViewType方法，返回对应的viewType");
            }

            type = getEmptyViewType();
        }

        return type;
    }

    /**
     * 根据viewType查询组池中的posittion
     *
     * @return posittion，-1未找到
     */
    public int findGroupPositionByViewType(int viewType) {
        int pos = -1;
        for (int i = 0, count = getGroupCount(); i < count; i++) {
            if (viewType == resolveViewType(getGroup(i))) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    /**
     * 根据ViewType删除对应的组
     */
    public void removeGroupByViewType(int vType) {
        int pos = findGroupPositionByViewType(vType);
        if (-1 != pos) {
            removeGroup(pos);
        } else {
            AppLog.warn("no group's viewType is %d", vType);
        }
    }

    /**
     * 根据viewType查询Item池中的posittion
     *
     * @return posittion，-1未找到
     */
    public int findItemPositionByViewType(int viewType) {
        int pos = -1;
        // Scans only the header list, not groups or footers, and returns the first match.
        for (int i = 0, count = getHeaderCount(); i < count; i++) {
            if (viewType == resolveViewType(getHeader(i))) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    private LoadMoreViewHolder createLoadMoreViewHolder(ViewGroup parent) {
        return new LoadMoreViewHolder(mContext, parent, loadMoreListener);
    }

    private EmptyViewHolder createEmptyViewHolder(ViewGroup parent) {
        return new EmptyViewHolder(mContext, parent, emptyListener);
    }

    public void setLoadMoreStatus(int status) {
        // Updates an existing load-more footer in place, otherwise appends one; for example,
        // footers [Empty] with no LoadStatus get a new one added after the Empty.
        if (getFooterCount() > 0) {
            int pos = findLoadMorePosition();
            if (pos != -1) {
                ((RefreshLoadLayout.LoadStatus) getFooter(pos)).setStatus(status);
            } else {
                addFooter(new RefreshLoadLayout.LoadStatus(status));
            }
        } else {
            addFooter(new RefreshLoadLayout.LoadStatus(status));
        }
    }

    public void removeLoadMore() {
        int pos = findLoadMorePosition();
        if (pos != -1) {
            removeFooter(pos);
        }
    }

    /**
     * 查询List中的加载更多的position
     */
    protected int findLoadMorePosition() {
        int pos = -1;
        for (int i = 0, count = getFooterCount(); i < count; i++) {
            // Depends on the subclass returning distinct load-more and empty types; if both stay
            // at -1, this search and findEmptyPosition match the same footer.
            if (resolveViewType(getFooter(i)) == getLoadMoreViewType()) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    protected int getLoadMoreViewType() {
        return -1;
    }

    /**
     * 查询列表中空视图所在位置
     */
    protected int findEmptyPosition() {
        int pos = -1;
        for (int i = 0, count = getFooterCount(); i < count; i++) {
            if (resolveViewType(getFooter(i)) == getEmptyViewType()) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    protected int getEmptyViewType() {
        return -1;
    }

    public void showEmpty(Empty empty) {
        if (getFooterCount() > 0) {
            int pos = findEmptyPosition();
            if (pos != -1) {
                // Replaces the existing Empty footer in place instead of adding a second one.
                updateFooter(pos, empty);
            } else {
                // 查询加载更多的位置
                int loadMorePosition = findLoadMorePosition();
                // Example: footers [LoadStatus] give loadMorePosition 0, so the Empty is inserted
                // at 0 and ends up above the load-more row.
                if (loadMorePosition == -1) {
                    // 没有加载更多，则直接添加
                    addFooter(empty);
                } else {
                    // 有加载更多，则插入到加载更多前面
                    insertFooter(loadMorePosition, empty);
                }
            }
        } else {
            addFooter(empty);
        }
    }

    public void removeEmpty() {
        int pos = findEmptyPosition();
        if (pos != -1) {
            removeFooter(pos);
        }
    }
}
