package app.reinforce.callback;

import com.cytabex.yaya.support.app.model.FanGroup;

/**
 * Callback of recommend fans list.
 */
public interface RecommendFansCallback {
    /**
     * The response of recommend fans loading.
     */
    void onRecommendFans(int code, String message, FanGroup.Response content);
}
