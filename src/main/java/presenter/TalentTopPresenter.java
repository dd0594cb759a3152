package presenter;

import app.AppManager;

import com.caltetia.yaya.common.bean.HotRing;
import com.caltetia.yaya.common.bean.User;
import com.caltetia.yaya.common.bean.parser.TalentResponse;
import com.caltetia.yaya.common.listener.ServiceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the talent ranking: the hot rings that get a page each, and the talents of one ring.
 * Answers go to the Callback set last; a null callback drops them.
 */
public class TalentTopPresenter {

    /**
     * Results of the ranking loads. The ranking screen takes the hot rings, each ring's page the
     * talents; every method does nothing unless overridden.
     */
    public interface Callback {
        default void onHotRingsLoaded(List<HotRing.HotRingInfo> list) {
        }

        default void onLoadFailed(int code, String reason) {
        }

        default void onTalentList(List<User> list) {
        }

        default void onTalentListFailed(int code, String reason) {
        }

        default void onActiveUserList(List<User> list) {
        }

        default void onActiveUserListFailed(int code, String reason) {
        }

        default void onLoadFinished(boolean isEmpty) {
        }
    }

    private Callback callback;

    public TalentTopPresenter(Callback callback) {
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void loadHotRings() {
        AppManager.getInstance().getStarLogic().requestHotRings(hotRingsListener);
    }

    /**
     * The talents of one ring, handed to onTalentList, then onLoadFinished.
     */
    public void loadTalentTop(long ringId) {
        AppManager.getInstance().getStarLogic().requestTalents(ringId, talentListener);
    }

    private ServiceListener hotRingsListener = new ServiceListener() {
        @Override
        public void onAction(ActionTypes type, Object responseObject) {
        }

        @Override
        public void onAction(ActionTypes type, Object responseObject, Object bean) {
            if (callback == null) {
                return;
            }
            HotRing hotRing = bean instanceof HotRing ? (HotRing) bean : null;
            callback.onHotRingsLoaded(hotRing == null ? null : hotRing.ringInfoList);
        }

        @Override
        public void onAction(ActionTypes type, int code, String msg, Object obj) {
            if (callback != null) {
                callback.onLoadFailed(code, msg);
            }
        }
    };

    private ServiceListener talentListener = new ServiceListener() {
        @Override
        public void onAction(ActionTypes type, Object responseObject) {
        }

        @Override
        public void onAction(ActionTypes type, Object responseObject, Object bean) {
            if (callback == null) {
                return;
            }
            List<User> users = bean instanceof TalentResponse ? ((TalentResponse) bean).membersList : null;
            if (users == null) {
                users = new ArrayList<User>();
            }
            callback.onTalentList(users);
            callback.onLoadFinished(users.isEmpty());
        }

        @Override
        public void onAction(ActionTypes type, int code, String msg, Object obj) {
            if (callback == null) {
                return;
            }
            callback.onLoadFailed(code, msg);
            callback.onLoadFinished(true);
        }
    };
}
