package presenters;

import app.AppManager;

import com.caltetia.yaya.common.bean.User;
import com.caltetia.yaya.common.bean.parser.TalentResponse;
import com.caltetia.yaya.common.listener.ServiceListener;

import callbacks.TalentCallback;

import java.util.List;

/**
 * Loads the talents of a ring for the talent page and hands them to its TalentCallback: the ring's
 * talents (or the empty case, or the error message), then onLoadComplete.
 */
public class TalentPresenter {

    private final TalentCallback callback;

    public TalentPresenter(TalentCallback callback) {
        this.callback = callback;
    }

    public void loadTalents(long ringId) {
        AppManager.getInstance().getStarLogic().requestTalents(ringId, listener);
    }

    private ServiceListener listener = new ServiceListener() {
        @Override
        public void onAction(ActionTypes type, Object responseObject) {
        }

        @Override
        public void onAction(ActionTypes type, Object responseObject, Object bean) {
            List<User> users = bean instanceof TalentResponse ? ((TalentResponse) bean).membersList : null;
            if (users == null || users.isEmpty()) {
                callback.onRingTalentsEmpty();
            } else {
                callback.onRingTalentsLoaded(users);
            }
            callback.onLoadComplete();
        }

        @Override
        public void onAction(ActionTypes type, int code, String msg, Object obj) {
            callback.onRingTalentsError(msg);
            callback.onLoadComplete();
        }
    };
}
