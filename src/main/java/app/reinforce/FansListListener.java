/*
 * Loads the fan list, either plain or filtered by nickname, and reports each page to the host
 * object given at construction. loadFansList and searchFans both request pages of 10 from the
 * reinforce API with this listener as the callback. The replies are told apart by method name and
 * routed to onFansList or onFansSearchList. Canceled tasks and replies with no active host are
 * dropped, and the host is notified only if it implements FansListCallback.
 */
package app.reinforce;

import app.notify.ServiceHolder;
import app.reinforce.callback.FansListCallback;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.core.base.WeakContextHolder;

/**
 * The listener of fans list(for search or not).
 */
public class FansListListener extends WeakContextHolder implements HttpTask.HttpTaskCallback {

    public FansListListener(Object activity) {
        super(activity);
    }

    /**
     * Request the fans list.
     */
    public void loadFansList(boolean isRefresh, int page) {
        ServiceHolder.getInstance().getReinforceApi().getReinforceList(
                isRefresh, page, 10, FansListListener.this);
    }

    /**
     * Search in the fans list.
     */
    public void searchFans(boolean isRefresh, int page, String nickname) {
        // nickname is forwarded as is to searchReinforce, and the page size stays at 10 as in
        // loadFansList.
        ServiceHolder.getInstance().getReinforceApi().searchReinforce(
                isRefresh, page, 10, nickname, FansListListener.this);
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
            // Each case is wrapped in its own block, which keeps the successCallback name local so
            // the search case can declare it again.
            case "jz.reinforce.fans.list": {
                if (object instanceof FansListCallback) {
                    FansListCallback successCallback = (FansListCallback) object;
                    // The result is cast to FanGroup.Response without a type check, and hasMore is
                    // passed as false.
                    successCallback.onFansList(0, "",
                            (FanGroup.Response) result, task.isRefresh(), false);
                }
            }
            break;
            case "jz.reinforce.fans.search.list": {
                if (object instanceof FansListCallback) {
                    FansListCallback successCallback = (FansListCallback) object;
                    successCallback.onFansSearchList(0, "",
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
            // Failures keep the same split by method name, so a failed search is reported through
            // onFansSearchList and never through onFansList.
            case "jz.reinforce.fans.list":
                if (object instanceof FansListCallback) {
                    FansListCallback failureCallback = (FansListCallback) object;
                    failureCallback.onFansList(code, message,
                            null, task.isRefresh(), false);
                }
                break;
            case "jz.reinforce.fans.search.list":
                if (object instanceof FansListCallback) {
                    FansListCallback failureCallback = (FansListCallback) object;
                    failureCallback.onFansSearchList(code, message,
                            null, task.isRefresh(), false);
                }
                break;
            default:
                break;
        }
    }
}
