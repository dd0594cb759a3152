package logic;

import com.cytabex.yaya.support.app.model.LogicAd;

/**
 * Receives the support home banners (logic ads). errorCode 0 means success; on failure response
 * is null.
 */
public interface LogicAdCallback {
    void onLogicAdLoaded(int errorCode, String errorMessage, LogicAd.Response response);
}
