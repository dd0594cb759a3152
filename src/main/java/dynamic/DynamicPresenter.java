package dynamic;

import android.support.v7.widget.RecyclerView;

import app.AppManager;

import com.cytabex.yaya.support.app.module.common.adapter.DynamicListAdapter;
import com.cytabex.yaya.support.core.base.PageHost;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.bean.parser.WeiboListParse;
import com.caltetia.yaya.common.listener.ServiceListener;

import java.util.List;

/**
 * Loads the pages of a dynamic list screen (the user's collected dynamics) into the screen's
 * adapter and refresh layout, reached through PageHost.PageCallback. It asks for the dynamics
 * collected with type 3, as the post detail's Favourite stores them. Results are dropped between
 * onDestroy and a new onCreate.
 */
public class DynamicPresenter implements ServiceListener {

    private static final int PAGE_SIZE = 10;
    private static final int COLLECT_TYPE_DYNAMIC = 3;

    private final PageHost.PageCallback callback;
    private boolean active;
    private int page = 1;

    public DynamicPresenter(PageHost.PageCallback callback) {
        this.callback = callback;
    }

    public void onCreate() {
        active = true;
    }

    public void onDestroy() {
        active = false;
    }

    /**
     * refresh asks for the first page again; otherwise the page after the last one shown.
     */
    public void loadData(boolean refresh) {
        if (refresh) {
            page = 1;
        }
        DynamicListAdapter adapter = getAdapter();
        long lastTime = refresh || adapter == null ? 0L : adapter.getLastStartIndex();
        AppManager.getInstance().getSettingManager().getNetworkStore()
                .getCollectPage(page, COLLECT_TYPE_DYNAMIC, lastTime, refresh ? 1 : 0, this);
    }

    private DynamicListAdapter getAdapter() {
        RecyclerView.Adapter adapter = callback.getRecyclerView().getAdapter();
        return adapter instanceof DynamicListAdapter ? (DynamicListAdapter) adapter : null;
    }

    @Override
    public void onAction(ActionTypes type, Object responseObject) {
        onAction(type, null, responseObject);
    }

    @Override
    public void onAction(ActionTypes type, Object responseObject, Object bean) {
        if (!active || type != ActionTypes.TYPE_COLLECT_GET_LIST) {
            return;
        }
        boolean refresh = page == 1;
        List<WeiboDynamic> list = bean instanceof WeiboListParse ? ((WeiboListParse) bean).dynamicsList : null;
        int size = list == null ? 0 : list.size();
        DynamicListAdapter adapter = getAdapter();
        if (adapter != null) {
            if (refresh) {
                adapter.removeAllChildren();
            }
            adapter.appendChildren(list);
        }
        // a short page is the last one
        if (size < PAGE_SIZE) {
            callback.getRefreshLayout().setStatusNoMoreData(!refresh);
        } else {
            page++;
            callback.getRefreshLayout().setStatusLoading(true);
        }
        callback.getRefreshLayout().setRefreshingDefault(false);
    }

    @Override
    public void onAction(ActionTypes type, int code, String msg, Object response) {
        if (!active || type != ActionTypes.TYPE_COLLECT_GET_LIST) {
            return;
        }
        callback.getRefreshLayout().setStatusFailed(page > 1);
        callback.getRefreshLayout().setRefreshingDefault(false);
    }
}
