/*
 * Requests support list pages through SupportFeedApi.getSupportStats with itself as the callback,
 * and forwards the result to a SupportListCallback host. Success passes code 0, an empty message
 * and the cast data; failure passes the error and null data. Canceled tasks, missing hosts and any
 * method other than the user reinforce list are ignored.
 */
package app.reinforce.view;

import app.notify.ServiceHolder;
import app.support.callback.SupportListCallback;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.core.base.WeakContextHolder;

/**
 * 应援列表的请求
 */
public class SupportListTask extends WeakContextHolder implements HttpTask.HttpTaskCallback {

    public SupportListTask(Object activity) {
        super(activity);
    }

    /**
     * The init flag and page go straight through, and the host gets init back from
     * httpTask.isInit().
     */
    public void loadList(boolean init, int page) {
        // 每页 10 条
        ServiceHolder.getInstance().getSupportFeedApi().getSupportStats(init, page, 10, this);
    }

    @Override
    public void onStart(HttpTask httpTask) {

    }

    @Override
    public void onSuccess(HttpTask httpTask, Object data) {
        if (httpTask.isCanceled()) {
            return;
        }
        Object activity = getActiveHost();
        if (activity == null) {
            return;
        }
        String method = httpTask.getMethod();
        switch (method) {
            case "jz.reinforce.user.reinforce.list":
                // Unlike SupportListExtCallback, init is the last argument and there is no extra
                // flag.
                if (activity instanceof SupportListCallback) {
                    ((SupportListCallback) activity).onSupportList(0, "", (Support.Response) data, httpTask.isInit());
                }
                break;
        }
    }

    @Override
    public void onFailure(HttpTask httpTask, int code, String error) {
        if (httpTask.isCanceled()) {
            return;
        }
        Object activity = getActiveHost();
        if (activity == null) {
            return;
        }
        String method = httpTask.getMethod();
        switch (method) {
            case "jz.reinforce.user.reinforce.list":
                if (activity instanceof SupportListCallback) {
                    ((SupportListCallback) activity).onSupportList(code, error, null, httpTask.isInit());
                }
                break;
        }
    }
}
