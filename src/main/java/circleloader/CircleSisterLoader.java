package circleloader;

import app.AppManager;
import app.reinforce.TaskManager;
import circlecallback.CircleSisterCallback;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.core.base.WeakContextHolder;
import com.caltetia.yaya.common.bean.WeiboDynamic;

/**
 * Loads the pages of the circle sister home screen and reports them to the screen, held weakly,
 * through CircleSisterCallback. Dynamics are the fan-group dynamic list of every group (no group
 * id); activities go through the interact recommend call of the service store.
 */
public class CircleSisterLoader extends WeakContextHolder implements HttpTask.HttpTaskCallback {

    public CircleSisterLoader(Object host) {
        super(host);
    }

    /**
     * One page of dynamics; lastId is the id of the last item shown (0 for the first page).
     */
    public void loadDynamics(boolean isRefresh, int page, long lastId) {
        TaskManager.getSocialManager().requestDynamicList(isRefresh, 0, page, lastId, this);
    }

    /**
     * One page of activities. The interact recommend call of this tree sends no request, so no
     * page comes back.
     */
    public void loadActivities(boolean isRefresh, int page) {
        AppManager.getInstance().getSettingManager().getServiceStore().loadInteractRecommend(0, null);
    }

    @Override
    public void onStart(HttpTask task) {
    }

    @Override
    public void onSuccess(HttpTask task, Object result) {
        if (task.isCanceled()) {
            return;
        }
        Object host = getActiveHost();
        if (host instanceof CircleSisterCallback && result instanceof WeiboDynamic.Response) {
            ((CircleSisterCallback) host).onCircleSisterDynamic(task.isRefresh(), 0, "",
                    ((WeiboDynamic.Response) result).getTs());
        }
    }

    @Override
    public void onFailure(HttpTask task, int code, String message) {
        if (task.isCanceled()) {
            return;
        }
        Object host = getActiveHost();
        if (host instanceof CircleSisterCallback) {
            ((CircleSisterCallback) host).onCircleSisterDynamic(task.isRefresh(), code, message, null);
        }
    }
}
