/*
 * Loads a fan's profile and that user's dynamic list through the social manager and reports each
 * reply to the host object given at construction. Both load methods register this listener as the
 * HTTP callback, so the two request kinds share one onSuccess and one onFailure, which tell them
 * apart by the task's method name. Canceled tasks and replies with no active host are dropped, and
 * the host is notified only if it implements FansInfoCallback.
 */
package app.reinforce;

import app.reinforce.callback.FansInfoCallback;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.core.base.WeakContextHolder;
import com.caltetia.yaya.common.bean.WeiboDynamic;

/**
 * The listener of fans information loading.
 */
public class FansInfoListener extends WeakContextHolder implements HttpTask.HttpTaskCallback {
    public FansInfoListener(Object activity) {
        super(activity);
    }

    /**
     * Request the fans information.
     */
    public void loadFansInfo(long fansId) {
        TaskManager.getSocialManager().requestFansInfo(fansId, FansInfoListener.this);
    }

    /**
     * Request the dynamic list.
     */
    public void loadDynamicList(boolean isRefresh, long userId, int page, long lastId) {
        // isRefresh, page and lastId are passed straight to the social manager. isRefresh comes
        // back on the task and is reported with the reply.
        TaskManager.getSocialManager().requestDynamicList(
                isRefresh, userId, page, lastId, FansInfoListener.this);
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
            case "jz.reinforce.fans.info":
                // Unlike the failure path, success also checks the result type, so a result of any
                // other type is dropped without notifying the host.
                if (object instanceof FansInfoCallback && result instanceof FanGroup.ResponseOne) {
                    FansInfoCallback successCallback = (FansInfoCallback) object;
                    FanGroup content = ((FanGroup.ResponseOne) result).getFansClubBo();
                    // An empty fans club is reported as a failure
                    successCallback.onFansInfo(content != null ? 0 : -1, "", content);
                }
                break;
            case "jz.reinforce.social.dynamic.list":
                if (object instanceof FansInfoCallback && result instanceof WeiboDynamic.Response) {
                    FansInfoCallback successCallback = (FansInfoCallback) object;
                    // The host receives the list from getTs(), with code 0 and the refresh flag
                    // taken from the task.
                    successCallback.onDynamicList(task.isRefresh(), 0, "",
                            ((WeiboDynamic.Response) result).getTs());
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
            case "jz.reinforce.fans.info":
                if (object instanceof FansInfoCallback) {
                    FansInfoCallback failureCallback = (FansInfoCallback) object;
                    // On failure the server code and message are passed through with no content.
                    failureCallback.onFansInfo(code, message, null);
                }
                break;
            case "jz.reinforce.social.dynamic.list":
                if (object instanceof FansInfoCallback) {
                    FansInfoCallback failureCallback = (FansInfoCallback) object;
                    failureCallback.onDynamicList(task.isRefresh(), code, message, null);
                }
                break;
            default:
                break;
        }
    }
}
