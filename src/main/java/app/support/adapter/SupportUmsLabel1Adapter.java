/*
 * Tags each SupportHolder it creates with the label "1". Holders of every other type are returned
 * unchanged.
 */
package app.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.support.holder.SupportHolder;

public class SupportUmsLabel1Adapter extends SupportAdapter {

    public SupportUmsLabel1Adapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener) {
        super(context, loadMoreListener);
    }

    /**
     * The label is set once, right after the parent creates the holder, so it stays on the holder
     * while it is rebound to other support rows. The null check covers the case where the base
     * path returns no holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (viewType == SupportAdapter.SupportViewTypes.SUPPORT_VIEW_TYPE) {
            if (holder != null && holder instanceof SupportHolder) {
                ((SupportHolder) holder).setUmsLabel("1");
            }
        }
        return holder;
    }

}
