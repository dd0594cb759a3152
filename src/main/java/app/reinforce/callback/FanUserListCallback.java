package app.reinforce.callback;

import com.cytabex.yaya.support.app.model.FanGroup;

/**
 * The callback of fan user(paged) loading.
 */
public interface FanUserListCallback {
    /**
     * The response of fan user loading.
     */
    void onFanUserList(int code, String message, FanGroup.Response content, boolean isRefresh, boolean hasMore);
}
