/*
 * Loads support details, ranking, feed users, tips, badges and a follow result through
 * ServiceHolder, passing itself as every request's callback. Each response is dispatched to the
 * host this task was built with. onSuccess and onFailure both skip canceled tasks and missing
 * hosts, then switch on HttpTask.getMethod(). Each case calls the host only if it implements the
 * matching nested callback. On success it passes code 0 and an empty message; on failure it passes
 * the failure code, error text and null data. List cases also pass httpTask.isInit() to the host.
 */
package app.reinforce.view;

import app.notify.ServiceHolder;
import app.support.callback.SupportListExtCallback;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.MyRank;
import com.cytabex.yaya.support.app.model.Support;
import com.cytabex.yaya.support.app.model.SupportDetail;
import com.cytabex.yaya.support.app.model.SupportResult;
import com.cytabex.yaya.support.app.model.SupportUser;
import com.cytabex.yaya.support.app.model.SupportUserRank;
import com.cytabex.yaya.support.core.base.WeakContextHolder;

/**
 * 应援详情、排行、参与用户与支付结果的请求
 */
public class SupportInfoTask extends WeakContextHolder implements HttpTask.HttpTaskCallback {

    public SupportInfoTask(Object activity) {
        super(activity);
    }

    public void loadReinforceList(boolean init, int page) {
        // 每页 10 条
        ServiceHolder.getInstance().getSupportFeedApi().getSupportRanking(init, page, 10, this);
    }

    public void loadInfo(long id) {
        ServiceHolder.getInstance().getSupportFeedApi().getSupportBanner(id, this);
    }

    /**
     * Passes userId where getSupportTip expects a supportId.
     */
    public void loadTip(long userId) {
        ServiceHolder.getInstance().getSupportFeedApi().getSupportTip(userId, this);
    }

    /**
     * Calls AccountApi.followUser with id; the response is routed by that request's method name
     * like the others.
     */
    public void loadPayResult(long id) {
        ServiceHolder.getInstance().getAccountApi().followUser(id, this);
    }

    /**
     * Reorders arguments: userId fills getSupportFeed's supportId slot and page follows it.
     */
    public void loadUsers(boolean init, int page, long userId) {
        ServiceHolder.getInstance().getSupportFeedApi().getSupportFeed(init, userId, page, this);
    }

    /**
     * Requests through getSupportBadge, passing userId as its supportId.
     */
    public void loadMyRank(long userId) {
        ServiceHolder.getInstance().getSupportFeedApi().getSupportBadge(userId, this);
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
            case "jz.reinforce.reinforce.info":
                // Casts data unchecked to SupportDetail.Response, unlike the two rank cases that
                // check its type first.
                if (activity instanceof DetailCallback) {
                    ((DetailCallback) activity).onDetail(0, "", (SupportDetail.Response) data);
                }
                break;
            case "jz.reinforce.reinforce.pay.ranklist":
                // Success data of another type reaches neither RankCallback method, so the host
                // then gets no call at all.
                if (activity instanceof RankCallback && data instanceof SupportUserRank.Response) {
                    ((RankCallback) activity).onDetail(0, "", (SupportUserRank.Response) data);
                }
                break;
            // A failed request for this method reaches onMyRank with null data.
            case "jz.reinforce.reinforce.user.payamount":
                // On success, null or non-MyRank data is dropped rather than forwarded.
                if (activity instanceof RankCallback && data instanceof MyRank) {
                    ((RankCallback) activity).onMyRank(0, "", (MyRank) data);
                }
                break;
            case "jz.reinforce.reinforce.pay.result":
                if (activity instanceof ResultCallback) {
                    ((ResultCallback) activity).onResult(0, "", (SupportResult.Response) data);
                }
                break;
            case "jz.reinforce.reinforce.info.userlist":
                // Leads with httpTask.isInit(), letting the host know whether this response
                // belongs to an init load.
                if (activity instanceof UserListCallback) {
                    ((UserListCallback) activity).onUserList(httpTask.isInit(), 0, "", (SupportUser.Response) data);
                }
                break;
            case "jz.reinforce.reinforce.list":
                // Always reports isMoreAplace as false, on success here and on failure below.
                if (activity instanceof SupportListExtCallback) {
                    ((SupportListExtCallback) activity).onSupportListExt(0, "", (Support.Response) data, httpTask.isInit(), false);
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
            case "jz.reinforce.reinforce.info":
                if (activity instanceof DetailCallback) {
                    ((DetailCallback) activity).onDetail(code, error, null);
                }
                break;
            case "jz.reinforce.reinforce.pay.ranklist":
                if (activity instanceof RankCallback) {
                    ((RankCallback) activity).onDetail(code, error, (SupportUserRank.Response) null);
                }
                break;
            case "jz.reinforce.reinforce.user.payamount":
                if (activity instanceof RankCallback) {
                    ((RankCallback) activity).onMyRank(code, error, null);
                }
                break;
            case "jz.reinforce.reinforce.pay.result":
                if (activity instanceof ResultCallback) {
                    ((ResultCallback) activity).onResult(code, error, null);
                }
                break;
            case "jz.reinforce.reinforce.info.userlist":
                if (activity instanceof UserListCallback) {
                    ((UserListCallback) activity).onUserList(httpTask.isInit(), code, error, null);
                }
                break;
            case "jz.reinforce.reinforce.list":
                if (activity instanceof SupportListExtCallback) {
                    ((SupportListExtCallback) activity).onSupportListExt(code, error, null, httpTask.isInit(), false);
                }
                break;
        }
    }

    /**
     * Receives the info response; data is null on failure.
     */
    public interface DetailCallback {
        void onDetail(int code, String msg, SupportDetail.Response data);
    }

    /**
     * Its onDetail overloads DetailCallback.onDetail by parameter type, so a host implementing
     * both receives info responses and rank-list responses in separate methods.
     */
    public interface RankCallback {
        void onDetail(int code, String msg, SupportUserRank.Response data);
        void onMyRank(int code, String msg, MyRank data);
    }

    /**
     * Receives the pay-result response, with null data on failure.
     */
    public interface ResultCallback {
        void onResult(int code, String msg, SupportResult.Response data);
    }

    /**
     * init mirrors httpTask.isInit() from the task that produced the list.
     */
    public interface UserListCallback {
        void onUserList(boolean init, int code, String msg, SupportUser.Response data);
    }
}
