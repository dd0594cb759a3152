/*
 * Requests the recommended fans list through the reinforce API's rank list call and reports the
 * reply to the host object given at construction, if that host implements RecommendFansCallback.
 * Replies for canceled tasks, or replies that arrive when no host is available, are dropped before
 * the handlers match the task's method name.
 */
package app.reinforce;

import app.notify.ServiceHolder;
import app.reinforce.callback.RecommendFansCallback;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.FanGroup;
import com.cytabex.yaya.support.core.base.WeakContextHolder;

/**
 * The listener of recommend fans list.
 */
public class RecommendFansListener extends WeakContextHolder implements HttpTask.HttpTaskCallback {

    public RecommendFansListener(Object activity) {
        super(activity);
    }

    /**
     * Request the recommend fans list.
     */
    public void loadRecommendFans() {
        // No paging or refresh arguments are sent, so the callback carries no refresh flag.
        ServiceHolder.getInstance().getReinforceApi().getRankList(RecommendFansListener.this);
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
            case "jz.reinforce.recommend.fans.list": {
                if (object instanceof RecommendFansCallback) {
                    RecommendFansCallback successCallback = (RecommendFansCallback) object;
                    // The result is cast to FanGroup.Response without a type check and passed with
                    // code 0 and an empty message.
                    successCallback.onRecommendFans(0, "",
                            (FanGroup.Response) result);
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
            case "jz.reinforce.recommend.fans.list":
                if (object instanceof RecommendFansCallback) {
                    RecommendFansCallback failureCallback = (RecommendFansCallback) object;
                    // Failures pass the server code and message with null content.
                    failureCallback.onRecommendFans(code, message, null);
                }
                break;
            default:
                break;
        }
    }
}
