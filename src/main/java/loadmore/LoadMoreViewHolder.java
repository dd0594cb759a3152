package loadmore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.binding.LoadBinding;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.core.base.BaseViewHolder;

/**
 * The load-more footer of a list: shows the LoadStatus it is bound to (loading, failed, no more
 * data). Tapping a failed footer sets it back to loading and asks the listener for the page again.
 */
public class LoadMoreViewHolder extends BaseViewHolder {

    private RefreshLoadLayout.LoadMoreListener listener;
    private RefreshLoadLayout.LoadStatus loadStatus;

    public LoadMoreViewHolder(Context context, ViewGroup parent, RefreshLoadLayout.LoadMoreListener listener) {
        super(context, R.layout.holder_load, parent);
        this.listener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadStatus != null && RefreshLoadLayout.LoadStatus.isFailed(loadStatus.getStatus())
                        && LoadMoreViewHolder.this.listener != null) {
                    loadStatus.setStatus(RefreshLoadLayout.LoadStatus.STATUS_LOADING);
                    LoadMoreViewHolder.this.listener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void bindItem(int position, Object item) {
        if (item instanceof RefreshLoadLayout.LoadStatus) {
            loadStatus = (RefreshLoadLayout.LoadStatus) item;
            ((LoadBinding) binding).setLoadState(loadStatus);
            binding.executePendingBindings();
        }
    }
}
