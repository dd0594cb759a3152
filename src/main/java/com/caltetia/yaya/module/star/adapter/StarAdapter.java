package com.caltetia.yaya.module.star.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.bean.WeSupport;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.module.common.ViewTypeBean;
import com.caltetia.yaya.module.star.holder.StarHeaderHolder;

import java.util.List;

/**
 * Feed of the followed stars (star tab). The header row (type 18) lists the followed stars; the
 * data rows are an interact card and a support card when given, then the dynamics.
 */
public class StarAdapter extends BaseStarAdapter {

    public static final int TYPE_HEADER = 18;

    /** cursor of the newest dynamic loaded, new ones are fetched after it */
    private long lastItemId;

    public StarAdapter(Context context) {
        super(context);
    }

    /** A stroke in the feed opens nothing more. */
    @Override
    public Param getHeaderModel() {
        return null;
    }

    /**
     * The followed-stars item (type 18) goes to the header row, anything else to the data rows.
     */
    @Override
    public void addItem(BaseBean item) {
        if (item instanceof ViewTypeBean && ((ViewTypeBean) item).type == TYPE_HEADER) {
            addHeader(item);
        } else {
            super.addItem(item);
        }
    }

    public void clearHeader() {
        while (getHeaderCount() > 0) {
            removeHeader(0);
        }
    }

    /** Position of the first footer row (the error tip), -1 when there is none. */
    public int getFooterPosition() {
        return getFooterCount() > 0 ? getHeaderCount() + getChildCount() : -1;
    }

    /**
     * Keeps the largest cursor of a loaded page, the newest dynamic.
     */
    public void recordIndexes(List<BaseBean> data) {
        if (data == null) return;
        for (BaseBean item : data) {
            long index = item instanceof Dynamic ? ((Dynamic) item).startIndex
                    : item instanceof WeiboDynamic ? ((WeiboDynamic) item).getStartIndex() : 0;
            if (index > lastItemId) {
                lastItemId = index;
            }
        }
    }

    public long getLastItemId() {
        return lastItemId;
    }

    public void appendData(List<? extends BaseBean> data) {
        addAll(data);
    }

    public void insertData(int index, List<? extends BaseBean> data) {
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            insertItem(index + i, data.get(i));
        }
    }

    /**
     * Shows the interact card first among the data rows, replacing the one shown; null removes it.
     */
    public void applyInteract(boolean login, int starCount, Interact interact) {
        removeChildren(Interact.class);
        if (interact != null) {
            insertItem(0, interact);
        }
    }

    /**
     * Shows the support card after the interact card, replacing the one shown; null removes it.
     */
    public void applySupport(boolean login, int starCount, WeSupport support) {
        removeChildren(WeSupport.class);
        if (support != null) {
            insertItem(getChildCount() > 0 && getChild(0) instanceof Interact ? 1 : 0, support);
        }
    }

    private void removeChildren(Class<?> type) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(getChild(i))) {
                removeItem(i);
            }
        }
    }

    public void updatePraise(RecyclerView recyclerView, int moudleId, long dynamicId, int praiseDelta, int commentDelta) {
        updateDynamicCount(recyclerView, moudleId, dynamicId, praiseDelta, commentDelta);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new StarHeaderHolder(mContext, parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
