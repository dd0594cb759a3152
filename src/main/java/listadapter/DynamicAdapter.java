package listadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cytabex.yaya.support.app.module.common.adapter.DynamicListAdapter;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.caltetia.yaya.common.bean.WeiboDynamic;

import app.weibo.holder.WeiboDynamicHolder;

/**
 * A plain list of dynamics (view type 5), with the load-more status (type 2) and the empty view
 * (type 4) as footers.
 */
public class DynamicAdapter extends DynamicListAdapter {

    public DynamicAdapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener) {
        super(context, loadMoreListener);
    }

    @Override
    protected int getLoadMoreViewType() {
        return 2;
    }

    @Override
    protected int getEmptyViewType() {
        return 4;
    }

    @Override
    public int resolveViewType(Object item) {
        return item instanceof WeiboDynamic ? 5 : super.resolveViewType(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 5) {
            return new WeiboDynamicHolder(mContext, LayoutInflater.from(mContext), parent, true, false, mContext);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Adds the praise and comment deltas to the dynamic with this id and redraws its row.
     */
    public void updatePraiseState(RecyclerView recyclerView, long dynamicId, int praiseCount, int comments) {
        updateDynamicCounts(recyclerView, dynamicId, praiseCount, comments);
    }
}
