package circleloader;

import app.AppManager;
import app.reinforce.TaskManager;
import circlecallback.CircleSisterCallback;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.CircleSisterActive;
import com.cytabex.yaya.support.core.base.WeakContextHolder;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.common.bean.parser.StarSupportInteractResponse;
import com.caltetia.yaya.common.listener.ServiceListener;

import java.util.ArrayList;
import java.util.List;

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
     * The activities: the interact that the interact recommend call names (of any star), as one
     * page.
     */
    public void loadActivities(final boolean isRefresh, int page) {
        AppManager.getInstance().getSettingManager().getServiceStore().loadInteractRecommend(0, new ServiceListener() {
            @Override
            public void onAction(ActionTypes type, Object params) {
            }

            @Override
            public void onAction(ActionTypes type, Object params, Object extra) {
                Object host = getActiveHost();
                Interact interact = extra instanceof StarSupportInteractResponse ? ((StarSupportInteractResponse) extra).mInteract : null;
                List<CircleSisterActive> list = new ArrayList<>();
                if (interact != null) {
                    CircleSisterActive active = new CircleSisterActive();
                    active.setId((int) interact.id);
                    active.setTitle(interact.title);
                    active.setInteractUrl(interact.interactUrl);
                    active.setInteractStartTime(interact.interactStartTime);
                    active.setInteractEndTime(interact.interactEndTime);
                    list.add(active);
                }
                if (host instanceof CircleSisterCallback) {
                    ((CircleSisterCallback) host).onCircleSisterActivity(isRefresh, 0, "", list);
                }
            }

            @Override
            public void onAction(ActionTypes type, int code, String msg, Object response) {
                Object host = getActiveHost();
                if (host instanceof CircleSisterCallback) {
                    ((CircleSisterCallback) host).onCircleSisterActivity(isRefresh, code, msg, null);
                }
            }
        });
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
