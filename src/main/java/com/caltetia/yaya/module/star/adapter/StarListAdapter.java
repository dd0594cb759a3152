/*
 * Binds a list of bean items as star rows, plus one extra footer row after them while a footer
 * state is set, so positions below the data count are stars and the one after them is the footer.
 * Tapping a row opens the star page. The follow button goes to the focus listener and the share
 * button to the share listener, each only when that listener is set. Data changes go through
 * setData, addData or clearData, which notify, or through the live list from getData, which needs
 * refresh afterwards.
 */
package com.caltetia.yaya.module.star.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.HeaderFooterWrapperAdapter;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ErrorTipBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.module.common.holder.HolderHelper;
import com.caltetia.yaya.module.star.activity.StarActivity;

import app.image.ImageLoader;
import focus.FocusClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * List or grid of stars with a follow button each. A footer row (view type 69633, a full row in a
 * grid) shows the error of the last load and retries through the holder listener. In share mode
 * each star gets a share button. getWrapperAdapter() adds header and footer views around it.
 */
public class StarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_STAR = 1;
    public static final int TYPE_FOOTER = 69633;

    private final Context mContext;
    /**
     * Null hides every follow button. It is fixed at construction.
     */
    private final FocusClickListener mFocusListener;
    private HolderHelper.HolderListener mHolderListener;
    private callback.OnShareStarListener mShareListener;
    private HeaderFooterWrapperAdapter<BaseBean> wrapperAdapter;

    private final List<BaseBean> mData = new ArrayList<BaseBean>();
    /**
     * 0 means no footer row. Any other value is shown as an error tip.
     */
    private int mFooterState;
    private boolean mShareMode;

    public StarListAdapter(Context context) {
        this(context, null);
    }

    public StarListAdapter(Context context, FocusClickListener focusListener) {
        mContext = context;
        mFocusListener = focusListener;
    }

    public RecyclerView.Adapter getWrapperAdapter() {
        // Built on first use and then reused, so header and footer views added before or after
        // attaching end up in the same wrapper.
        if (wrapperAdapter == null) {
            wrapperAdapter = new HeaderFooterWrapperAdapter<BaseBean>(this);
        }
        return wrapperAdapter;
    }

    public void addHeaderView(View view) {
        ((HeaderFooterWrapperAdapter) getWrapperAdapter()).addHeaderView(view);
    }

    public void addFooterView(View view) {
        ((HeaderFooterWrapperAdapter) getWrapperAdapter()).addFooterView(view);
    }

    public void setHolderListener(HolderHelper.HolderListener listener) {
        mHolderListener = listener;
    }

    public void setOnShareStarListener(callback.OnShareStarListener listener) {
        mShareListener = listener;
    }

    /**
     * Stars as list items; null gives an empty list.
     */
    public List<BaseBean> convertStars(List<Star> stars) {
        // Always a new list, so the caller may change it without touching the adapter's data.
        List<BaseBean> list = new ArrayList<BaseBean>();
        if (stars != null) {
            list.addAll(stars);
        }
        return list;
    }

    /**
     * Replaces the items (null clears them).
     */
    public void setData(List<? extends BaseBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<? extends BaseBean> data) {
        if (data != null && !data.isEmpty()) {
            // Insertion starts at the old data count, e.g. 10 stars plus 5 new ones fill positions
            // 10 to 14, and the footer, if shown, moves down behind them.
            int start = getDataCount();
            mData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    public List<BaseBean> getData() {
        // The live backing list. Changes made through it show only after refresh or another
        // notify.
        return mData;
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * 0 hides the footer; an error code shows its tip with a retry.
     */
    public void setFooterState(int state) {
        mFooterState = state;
        // The footer appears or disappears with the item count, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    /**
     * @return position of the star with the same id, or -1
     */
    public int indexOfStar(Star star) {
        if (star == null) return -1;
        // Stars match by id, not by object, and the first match wins. Items that are not stars are
        // skipped.
        for (int i = 0; i < mData.size(); i++) {
            BaseBean bean = mData.get(i);
            if (bean instanceof Star && ((Star) bean).id == star.id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies the follow state of the given star onto the listed one and redraws its row.
     */
    public void updateStar(Star star) {
        int index = indexOfStar(star);
        if (index >= 0) {
            Star listed = (Star) mData.get(index);
            // Only the follow state and fan count are copied. The other fields of the listed star
            // keep their values.
            listed.isFocus = star.isFocus;
            listed.fanNum = star.fanNum;
            refreshItem(index);
        }
    }

    public void setShareMode(RecyclerView recyclerView, boolean shareMode) {
        mShareMode = shareMode;
        refresh();
    }

    private int getDataCount() {
        return mData.size();
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with a nonzero footer state give 11 rows, with the footer at position
        // 10.
        return getDataCount() + (mFooterState != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < getDataCount() ? TYPE_STAR : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            HolderHelper footer = new HolderHelper(mContext,
                    LayoutInflater.from(mContext).inflate(R.layout.view_error_tip, parent, false));
            // init runs once, when the footer holder is made and before any bind.
            footer.init();
            return footer;
        }
        return new StarHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_star_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HolderHelper) {
            HolderHelper footer = (HolderHelper) holder;
            // Set on every bind so that a retry goes to whichever listener is current.
            footer.setListener(mHolderListener);
            // Only the footer state varies. The other fields of the tip are fixed.
            footer.bind(new ErrorTipBean(mFooterState, 0, false, 0), position);
            return;
        }
        BaseBean bean = mData.get(position);
        // Items that are not stars are not bound.
        if (bean instanceof Star) {
            ((StarHolder) holder).bind((Star) bean, position);
        }
    }

    class StarHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView icon;
        final TextView name;
        final TextView fans;
        final TextView focusBtn;
        final TextView shareBtn;
        Star star;
        int position;

        StarHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.title);
            fans = (TextView) view.findViewById(R.id.content);
            focusBtn = (TextView) view.findViewById(R.id.focus_btn);
            shareBtn = (TextView) view.findViewById(R.id.share_btn);
            // The listeners are set once here. bind swaps in the star and position they read.
            view.setOnClickListener(this);
            focusBtn.setOnClickListener(this);
            shareBtn.setOnClickListener(this);
        }

        /**
         * Stores the star and its position for later clicks, then redraws the text, portrait and
         * button states from the star.
         */
        void bind(Star star, int position) {
            this.star = star;
            this.position = position;
            name.setText(star.starName);
            fans.setText(mContext.getString(R.string.focus_num, String.valueOf(star.fanNum)));
            ImageLoader.loadImage(icon, star.portrait);
            focusBtn.setText(star.isFocus() ? R.string.star_focused : R.string.focus_star);
            // The follow button shows only with a focus listener, and the share button only in
            // share mode with a share listener.
            focusBtn.setVisibility(mFocusListener != null ? View.VISIBLE : View.GONE);
            shareBtn.setVisibility(mShareMode && mShareListener != null ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // A holder tapped before its first bind has no star and ignores the tap.
            if (star == null) return;
            if (v == focusBtn) {
                if (mFocusListener != null) mFocusListener.onFocusClick(star, position);
            } else if (v == shareBtn) {
                if (mShareListener != null) mShareListener.onShareStar(star, position);
            } else {
                // Taps anywhere else on the row open the star page.
                StarActivity.start(mContext, star);
            }
        }
    }
}
