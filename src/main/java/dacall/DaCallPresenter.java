/*
 * Connects a StarApi request to the screen's adapter through the ServiceListener callbacks.
 * loadData starts the request, and success and failure both land in the onAction overloads, which
 * look the adapter up afresh each time. The created flag, set by onCreate and cleared by
 * onDestroy, is the only state shared between the lifecycle calls and the replies.
 */
package dacall;

import android.support.v7.widget.RecyclerView;

import app.api.StarApi;

import com.caltetia.yaya.common.listener.ServiceListener;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.StarCall;
import com.cytabex.yaya.support.core.base.RecyclerFragment;

import supportadapter.DaCallAdapter;

/**
 * Loads the DaCall list of the screen's RecyclerView (a DaCallAdapter): the call of the user's
 * star (StarApi.STAR_CALL_API), whose StarCall.Response fills the list, or the empty row on a
 * failure. Replies after onDestroy are dropped.
 */
public class DaCallPresenter implements ServiceListener {

    private RecyclerFragment.Callbacks host;
    /**
     * Starts false, so a reply that arrives before onCreate is dropped just like one after
     * onDestroy.
     */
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
        // The request is not kept, so onDestroy does not stop it; getAdapter filters its reply
        // instead.
        new StarApi().getStarCall(new HttpTask.HttpTaskCallback() {
            @Override
            public void onStart(HttpTask<?> task) {
            }

            @Override
            public void onSuccess(HttpTask<?> task, Object result) {
                // Passes a null action type, and this call ends in the three-argument onAction.
                onAction(null, result);
            }

            @Override
            public void onFailure(HttpTask<?> task, int code, String message) {
                onAction(null, code, message, null);
            }
        });
    }

    private DaCallAdapter getAdapter() {
        // Looked up on every reply rather than cached; any missing link gives null.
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
        // Any other kind of success result changes nothing.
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
