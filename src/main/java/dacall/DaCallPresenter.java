package dacall;

import android.support.v7.widget.RecyclerView;

import app.AppManager;

import com.caltetia.yaya.common.listener.ServiceListener;
import com.cytabex.yaya.support.app.model.StarCall;
import com.cytabex.yaya.support.core.base.RecyclerFragment;

import supportadapter.DaCallAdapter;

/**
 * Loads the DaCall list of the screen's RecyclerView (a DaCallAdapter). The tree names no
 * request for the star's call, so loadData goes to the legacy store's request(ServiceListener),
 * which sends nothing; a StarCall.Response handed back fills the list. Replies after onDestroy
 * are dropped.
 */
public class DaCallPresenter implements ServiceListener {

    private RecyclerFragment.Callbacks host;
    private boolean created;

    public DaCallPresenter(RecyclerFragment.Callbacks host) {
        this.host = host;
    }

    public void onCreate() {
        created = true;
    }

    public void onDestroy() {
        created = false;
    }

    public void loadData() {
        AppManager.getInstance().getServiceManager().getCacheStore().request(this);
    }

    private DaCallAdapter getAdapter() {
        RecyclerView recyclerView = created ? host.getRecyclerView() : null;
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        return adapter instanceof DaCallAdapter ? (DaCallAdapter) adapter : null;
    }

    @Override
    public void onAction(ActionTypes type, Object responseObject) {
        onAction(type, responseObject, null);
    }

    @Override
    public void onAction(ActionTypes type, Object responseObject, Object bean) {
        DaCallAdapter adapter = getAdapter();
        if (adapter != null && responseObject instanceof StarCall.Response) {
            adapter.setStarCall(((StarCall.Response) responseObject).getStarCall());
        }
    }

    @Override
    public void onAction(ActionTypes type, int code, String msg, Object response) {
        DaCallAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setStarCall(null);
        }
    }
}
