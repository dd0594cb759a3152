/*
 * Works like SupportUmsLabel1Adapter, except that support holders end up labelled "2" instead of
 * "1".
 */
package app.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.app.module.support.holder.SupportHolder;

public class SupportUmsLabel2Adapter extends SupportUmsLabel1Adapter {

    public SupportUmsLabel2Adapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener) {
        super(context, loadMoreListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent sets "1" first, and this call runs after it and overwrites the label with
        // "2". The super call must stay before the setter, or the holder would keep "1".
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (viewType == SupportAdapter.SupportViewTypes.SUPPORT_VIEW_TYPE) {
            if (holder != null && holder instanceof SupportHolder) {
                ((SupportHolder) holder).setUmsLabel("2");
            }
        }
        return holder;
    }

}
