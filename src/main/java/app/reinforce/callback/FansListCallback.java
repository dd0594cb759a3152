package app.reinforce.callback;

import com.cytabex.yaya.support.app.model.FanGroup;

/**
 * Callback of fans list(for search or not).
 */
public interface FansListCallback {
    /**
     * The response of fans loading.
     */
    void onFansList(int code, String message, FanGroup.Response content, boolean isRefresh, boolean hasMore);

    /**
     * The response of searched fans' loading.
     */
    void onFansSearchList(int code, String message, FanGroup.Response content, boolean isRefresh, boolean hasMore);
}
