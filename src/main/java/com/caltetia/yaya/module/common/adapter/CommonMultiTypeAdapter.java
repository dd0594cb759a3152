/*
 * Extends the header and footer adapter with fixed positive view types for an error tip, a loading
 * row, a spacer and an empty footer, chosen per item from the bean's class. getItemViewType picks
 * the type and onCreateViewHolder builds the matching holder, handing any other type, such as
 * fixed header and footer views, to the parent. The error tip lives as a footer: showErrorTip
 * adds, replaces or removes it depending on whether any child items exist.
 */
package com.caltetia.yaya.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.module.common.ViewTypeBean;

import list.item.EmptyItem;
import list.item.ErrorTipItem;
import list.item.SpacerItem;

/**
 * 通用多type
 *
 */
public class CommonMultiTypeAdapter extends CommonExpandWrapperAdapter {
    /**
     * 特定 view-type
     */
    public static final int TYPE_TITLE = 0x11111;
    /**
     * Positive values, so they never fall in the parent's negative header and footer ranges.
     */
    public static final int TYPE_LOADING = 0x11112;
    public static final int TYPE_EMPTY = 0x11113; // 空view
    public static final int TYPE_RESERVED_1 = 0x11114; // 保留1
    public static final int TYPE_RESERVED_2 = 0x11115; // 保留2
    public static final int TYPE_FOOTER = 0x11116;

    private boolean editMode = false;

    private boolean selectable = false;

    public CommonMultiTypeAdapter(Context context) {
        super(context);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        // Rebinds all rows so existing items reflect the new mode; setSelectable below does not
        // refresh.
        notifyDataSetChanged();
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setItemListener(ErrorTipItem.ErrorRetryListener listener) {
        retryListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_LOADING:
                holder = createLoadingHolder(parent);
                break;
            case TYPE_TITLE:
                ErrorTipItem errorTipItem = (ErrorTipItem) createErrorTipHolder(parent);
                holder = errorTipItem;
                // showTitle is read only when a holder is created, so changing it affects only
                // holders built afterwards.
                if (showTitle) {
                    errorTipItem.setPadding(0, 0, 0, getDimensionPixelSize(R.dimen.title_height));
                    errorTipItem.fillParent();
                }
                break;
            case TYPE_EMPTY:
                holder = new SpacerItem(mContext);
                break;
            case TYPE_FOOTER:
                holder = new EmptyItem(mContext);
                break;
            case TYPE_RESERVED_1:
            // Reserved types get no holder and return null.
            case TYPE_RESERVED_2:
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        BaseBean bean = getItem(position);

        // Checked in order: a ViewTypeBean's own type, then the error tip, then an ad's own type;
        // any other bean keeps the parent's type, which covers header and footer views.
        int type = super.getItemViewType(position);
        if (bean instanceof ViewTypeBean) {
            return ((ViewTypeBean)bean).type;
        } else if (bean instanceof ErrorTipBean) {
            return TYPE_TITLE;
        } else if (bean instanceof Ad) {
            return ((Ad)bean).getAdViewType();
        } else {
            return type;
        }
    }

    public void addEmptyView() {
        // Adds the spacer footer only when items exist and no footer is present, so a second call,
        // or a list that already has an error tip footer, adds nothing.
        if (getItemCount() > 0 && getFooterCount() == 0) {
            addFooter(new ViewTypeBean(TYPE_EMPTY));
        }
    }

    /**
     * 和adapter状态相关的方法
     */
    public void showErrorCode(int errorCode) {
        showErrorTip(errorCode, 0, false);
    }

    public void showErrorCodeWithFlag(int errorCode, int flag) {
        showErrorTip(errorCode, flag, false);
    }

    public void showErrorTip(int errorCode, int flag, boolean relayout) {
        // When child items exist the tip is taken down rather than shown, and error code 9000
        // shows a toast instead.
        if (getChildCount() > 0) {
            int pos = findErrorTipPosition();
            if (-1 != pos) {
                removeFooter(pos);
            }
            if (errorCode == 9000) {
                showToast(getString(R.string.no_network_to_remind));
            }
            return;
        }

        // Reached only with no child items, so the child count stored here is 0; an existing tip
        // footer is replaced in place, otherwise one is appended.
        ErrorTipBean bean = new ErrorTipBean(errorCode, getChildCount(), relayout, flag);
        int pos = findErrorTipPosition();
        if (-1 != pos) {
            setFooter(pos, bean);
        } else {
            addFooter(bean);
        }
    }

    private int findErrorTipPosition() {
        int pos = -1;
        // 从尾部找
        for (int i = getFooterCount() - 1; i >= 0; i--) {
            BaseBean b = getFooter(i);
            if (b instanceof ErrorTipBean) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    private boolean showTitle = false;
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean hasChildBeans() {
        int count = getChildCount();
        if (count > 0) {
            for (int i=0;i<count;i++) {
                BaseBean bean = getChild(i);
            }
        }
        return false;
    }
}
