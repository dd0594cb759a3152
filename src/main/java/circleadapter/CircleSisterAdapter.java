package circleadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.app.model.CircleSisterActive;
import com.cytabex.yaya.support.app.module.common.adapter.DynamicListAdapter;
import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;

import android.databinding.ViewDataBinding;

import app.weibo.holder.WeiboDynamicHolder;
import circleholder.TabHolder;
import loadmore.LoadMoreViewHolder;
import observable.ObservableValue;

import java.util.List;

/**
 * The one list of the circle sister home screen: the tab header (view type 5), then the items of
 * the selected tab, dynamics (type 3) or activities (type 7), and the footers: the placeholder
 * shown while a tab's first page loads (type 8) and the load-more status (type 2).
 */
public class CircleSisterAdapter extends DynamicListAdapter {

    private final TabHolder.OnTabSelectListener tabListener;
    private final ObservableValue headUrl;
    private final ObservableValue headName;

    public CircleSisterAdapter(Context context, RefreshLoadLayout.LoadMoreListener loadMoreListener,
                               TabHolder.OnTabSelectListener tabListener, ObservableValue headUrl, ObservableValue headName) {
        super(context, loadMoreListener);
        this.tabListener = tabListener;
        this.headUrl = headUrl;
        this.headName = headName;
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
        if (item instanceof WeiboDynamic) {
            return 3;
        }
        if (item instanceof CircleSisterActive) {
            return 7;
        }
        return super.resolveViewType(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 5:
                return new TabHolder(mContext, tabListener, headUrl, headName);
            case 3:
                return new WeiboDynamicHolder(mContext, LayoutInflater.from(mContext), parent, true, false, mContext);
            case 7:
                return new ActiveHolder(mContext);
            case 8:
                // bound to no LoadStatus, the footer shows its loading state
                return new LoadMoreViewHolder(mContext, parent, null);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Removes every footer: the first-page placeholder and the load-more status.
     */
    public void removeFooter() {
        clearFooters();
    }

    /**
     * Removes the items of the tab shown; the header and the footers stay.
     */
    public void clearChildren() {
        removeAllChildren();
    }

    public void addChildren(List<?> items) {
        appendChildren(items);
    }

    /**
     * Id of the last dynamic in the list, 0 when there is none.
     */
    public long getLastItemId() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Object item = getChildAt(i);
            if (item instanceof WeiboDynamic) {
                return ((WeiboDynamic) item).id;
            }
        }
        return 0L;
    }

    /**
     * Adds the praise and comment deltas to the dynamic with this id and redraws its row.
     */
    public void updateCounts(RecyclerView recyclerView, long dynamicId, int praiseCount, int comments) {
        updateDynamicCounts(recyclerView, dynamicId, praiseCount, comments);
    }

    /**
     * One activity: its title and when it ends; a tap opens its page.
     */
    static class ActiveHolder extends BaseViewHolder<CircleSisterActive, ViewDataBinding> {
        private final TextView titleText;
        private final TextView timeText;

        ActiveHolder(Context context) {
            super(context, new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            titleText = new TextView(context);
            timeText = new TextView(context);
            root.addView(titleText);
            root.addView(timeText);
        }

        @Override
        public void bindItem(int pos, CircleSisterActive item) {
            titleText.setText(item.getTitle());
            timeText.setText(item.getInteractStartTimeString());
            itemView.setOnClickListener(v -> InteractWebActivity.startInteract(mContext, new Interact(item.getId(), item.getTitle(), item.getInteractUrl())));
        }
    }
}
