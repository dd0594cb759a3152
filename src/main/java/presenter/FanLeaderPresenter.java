package presenter;

import app.AppManager;

import callback.FanLeaderCallback;

import com.caltetia.yaya.common.listener.ServiceListener;

/**
 * Asks to become the fan leader of a ring, for the fan leader header of the talent lists. The
 * answer reaches the FanLeaderCallback as a page to open, or else a message to show.
 */
public class FanLeaderPresenter {

    private final FanLeaderCallback callback;

    public FanLeaderPresenter(FanLeaderCallback callback) {
        this.callback = callback;
    }

    public void requestFanLeader(long ringId) {
        AppManager.getInstance().getStarLogic().requestFanLeader(ringId, new ServiceListener() {
            @Override
            public void onAction(ActionTypes type, Object responseObject) {
            }

            @Override
            public void onAction(ActionTypes type, Object url, Object message) {
                if (url != null && !url.toString().isEmpty()) {
                    callback.onOpenUrl(url.toString());
                } else {
                    callback.onShowMessage(message == null ? "" : message.toString());
                }
            }

            @Override
            public void onAction(ActionTypes type, int code, String msg, Object obj) {
                callback.onShowMessage(msg);
            }
        });
    }
}
