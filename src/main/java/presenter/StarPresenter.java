package presenter;

import app.reinforce.TaskManager;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.http.okhttp.HttpTask.HttpTaskCallback;
import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.Star;
import com.cytabex.yaya.support.app.model.StarPicture;
import com.cytabex.yaya.support.core.base.WeakContextHolder;

import listener.StarListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and searches star lists and sends love beans, reporting to a StarListener host. Replies
 * for a cancelled task, or when there is no active host, are dropped.
 */
public class StarPresenter extends WeakContextHolder implements HttpTaskCallback {

    public StarPresenter(Object host) {
        super(host);
    }

    /**
     * @param refresh 是否下拉刷新
     * @param page    当前页
     */
    public void loadStars(boolean refresh, int page) {
        // The page size is fixed at 40, for both listing and search.
        TaskManager.getStarService().loadList(refresh, page, 40, this);
    }

    /**
     * @param refresh  是否下拉刷新
     * @param page     当前页
     * @param criteria 查询匹配条件
     */
    public void searchStars(boolean refresh, int page, String criteria) {
        TaskManager.getStarService().searchList(refresh, page, 40, criteria, this);
    }

    /**
     * 打赏
     *
     * @param loveBeans 爱心数
     * @param sourceId  达人id
     * @param requestId 请求id
     */
    public void setLoveBeans(long loveBeans, String sourceId, int requestId) {
        // requestId comes back with the reply, so the host can match each result to the request
        // that sent it.
        TaskManager.getStarService().setLoveBeans(loveBeans, sourceId, requestId, this);
    }

    /**
     * One page of the pictures of the user's star (jz.reinforce.star.photo.list), newer pictures
     * first; lastTs is the time of the last picture shown, 0 for the first page. With a null
     * callback the result comes through the EventBus.
     */
    public HttpTask loadPictures(boolean refresh, long lastTs, HttpTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("startIndex", String.valueOf(lastTs));
        params.put("pageSize", "20");
        return HttpTask.create("jz.reinforce.star.photo.list", params,
                StarPicture.StarPictureResponse.class, refresh, callback, null).submit();
    }

    @Override
    public void onStart(HttpTask<?> task) {
    }

    @Override
    public void onFailure(HttpTask<?> task, int errCode, String errMsg) {
        if (task.isCanceled())
            return;
        Object host = getActiveHost();
        if (host == null)
            return;
        switch (task.getMethod()) {
            case "jz.reinforce.user.lovebeans.set":
                if (host instanceof StarListener)
                    ((StarListener) host).onLoveBeansSet(task.getRequestId(), errCode, errMsg, null);
                break;
            case "jz.reinforce.star.list":
                if (host instanceof StarListener)
                    ((StarListener) host).onStarList(errCode, errMsg, task.isRefresh(), null);
                break;
            case "jz.reinforce.star.list.search":
                if (host instanceof StarListener)
                    ((StarListener) host).onStarSearch(errCode, errMsg, task.isRefresh(), null);
                break;
        }
    }

    @Override
    public void onSuccess(HttpTask<?> task, Object o) {
        if (task.isCanceled())
            return;
        Object host = getActiveHost();
        if (host == null)
            return;
        switch (task.getMethod()) {
            case "jz.reinforce.user.lovebeans.set":
                if (host instanceof StarListener) {
                    ResultModel result = (ResultModel) o;
                    ((StarListener) host).onLoveBeansSet(task.getRequestId(), 0, "", result);
                }
                break;
            case "jz.reinforce.star.list":
                if (host instanceof StarListener) {
                    Star.Response response = (Star.Response) o;
                    ((StarListener) host).onStarList(0, "", task.isRefresh(), response);
                }
                break;
            case "jz.reinforce.star.list.search":
                if (host instanceof StarListener) {
                    Star.Response response = (Star.Response) o;
                    ((StarListener) host).onStarSearch(0, "", task.isRefresh(), response);
                }
                break;
        }
    }
}
