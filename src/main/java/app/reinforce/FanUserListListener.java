/*
 * Loads the current user's fan list one page at a time and hands each reply to the host object
 * given at construction, when that host implements FanUserListCallback. loadFanUsers asks the
 * reinforce API for the given page with a fixed page size of 10 and registers this listener as the
 * callback. Replies for canceled tasks, or replies that arrive with no active host, are dropped
 * before the method name is matched.
 */
package app.reinforce;

import app.notify.ServiceHolder;
import app.reinforce.callback.FanUserListCallback;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.core.base.WeakContextHolder;

/**
 * The listener of fan user's list.
 */
public class FanUserListListener extends WeakContextHolder implements HttpTask.HttpTaskCallback {

    public FanUserListListener(Object activity) {
        super(activity);
    }

    /**
     * Load the fan users(paged).
     */
    public void loadFanUsers(boolean isRefresh, int page) {
        // The page size is fixed at 10 here. isRefresh travels on the task and is read back from
        // task.isRefresh() when the reply is reported.
        ServiceHolder.getInstance().getReinforceApi().getMyReinforceList(
                isRefresh, page, 10, FanUserListListener.this);
    }

    @Override
    public void onStart(HttpTask task) {
    }

    @Override
    public void onSuccess(HttpTask task, final Object result) {
        if (task.isCanceled()) {
            return;
        }

        Object object = getActiveHost();
        if (object == null) {
            return;
        }

        switch (task.getMethod()) {
            case "jz.reinforce.fans.user.list": {
                if (object instanceof FanUserListCallback) {
                    FanUserListCallback successCallback = (FanUserListCallback) object;
                    // The result is cast to FanGroup.Response without a type check, and hasMore is
                    // passed as false on both the success and failure paths.
                    successCallback.onFanUserList(0, "",
                            (FanGroup.Response) result, task.isRefresh(), false);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(HttpTask task, int code, String message) {
        if (task.isCanceled()) {
            return;
        }

        Object object = getActiveHost();
        if (object == null) {
            return;
        }

        switch (task.getMethod()) {
            case "jz.reinforce.fans.user.list":
                if (object instanceof FanUserListCallback) {
                    FanUserListCallback failureCallback = (FanUserListCallback) object;
                    failureCallback.onFanUserList(code, message,
                            null, task.isRefresh(), false);
                }
                break;
            default:
                break;
        }
    }
}
