/*
 * Extends the star-page adapter with two holder adjustments. Each newly created header holder gets
 * the tab listener passed in at construction, and each dynamic holder has its bottom line hidden.
 * All other holders are returned untouched.
 */
package app.solnovan;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.solnovan.header.StarHeaderHolder;
import app.weibo.holder.WeiboDynamicHolder;

import com.framework.common.view.tablayout.TabSelectListener;

import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;

public class SolnoVanListenerAdapter extends SolnoVanAdapter {

    private TabSelectListener tabListener;

    public SolnoVanListenerAdapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener, @NonNull TabSelectListener listener) {
        super(context, loadMoreListener);
        tabListener = listener;
    }

    /**
     * The parent builds the holder first, and the adjustments run once per created holder, not per
     * bind. The listener and the hidden line therefore stay in place while the holder is rebound
     * to other rows.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder instanceof StarHeaderHolder) {
            ((StarHeaderHolder) holder).setTabSelectListener(tabListener);
        } else if (holder instanceof WeiboDynamicHolder) {
            ((WeiboDynamicHolder) holder).setBottomLineVisible(false);
        }
        return holder;
    }
}
