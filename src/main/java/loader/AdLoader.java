package loader;

import app.AppManager;
import logic.LogicAdCallback;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.LogicAd;
import com.cytabex.yaya.support.core.base.WeakContextHolder;
import com.caltetia.yaya.common.bean.AdSystem;
import com.caltetia.yaya.common.listener.ServiceListener;

/**
 * Loads ads for a screen: the ads of one ad position through the ad service (loadAd), and the
 * support home banners (loadLogicAd). The screen is held weakly and hears back through
 * AdCallback and LogicAdCallback, if it implements them and is still alive.
 */
public class AdLoader extends WeakContextHolder {

    public interface AdCallback {
        /**
         * errorCode 0 means success; on failure system is null.
         */
        void onAdLoaded(int errorCode, String errorMessage, int adType, AdSystem system);
    }

    public AdLoader(Object host) {
        super(host);
    }

    /**
     * Requests the ads of position adType. Each call reports once, with the position it asked for.
     */
    public void loadAd(final int adType) {
        AppManager.getInstance().getSettingManager().getCacheStore().request(adType, new ServiceListener() {
            @Override
            public void onAction(ActionTypes type, Object responseObject) {
                // Cancelled: nothing is reported.
            }

            @Override
            public void onAction(ActionTypes type, Object responseObject, Object bean) {
                Object host = getActiveHost();
                if (host instanceof AdCallback) {
                    AdSystem system = bean instanceof AdSystem ? (AdSystem) bean : new AdSystem();
                    ((AdCallback) host).onAdLoaded(0, "", adType, system);
                }
            }

            @Override
            public void onAction(ActionTypes type, int code, String msg, Object response) {
                Object host = getActiveHost();
                if (host instanceof AdCallback) {
                    // A failure must not read as success, so a code of 0 is reported as -1.
                    ((AdCallback) host).onAdLoaded(code != 0 ? code : -1, msg, adType, null);
                }
            }
        });
    }

    /**
     * Requests the support home banners.
     */
    public void loadLogicAd() {
        helper.getSupportListApi().getSupportHome(new HttpTask.HttpTaskCallback() {
            @Override
            public void onStart(HttpTask<?> task) {
            }

            @Override
            public void onSuccess(HttpTask<?> task, Object result) {
                Object host = getActiveHost();
                if (host instanceof LogicAdCallback) {
                    LogicAd.Response response = result instanceof LogicAd.Response
                            ? (LogicAd.Response) result : new LogicAd.Response();
                    ((LogicAdCallback) host).onLogicAdLoaded(0, "", response);
                }
            }

            @Override
            public void onFailure(HttpTask<?> task, int code, String message) {
                Object host = getActiveHost();
                if (host instanceof LogicAdCallback) {
                    ((LogicAdCallback) host).onLogicAdLoaded(code != 0 ? code : -1, message, null);
                }
            }
        });
    }
}
