package app.reinforce.callback;

import com.cytabex.yaya.support.app.model.FanGroup;
import com.caltetia.yaya.common.bean.WeiboDynamic;

import java.util.List;

/**
 * Callback of fans information loading.
 */
public interface FansInfoCallback {
    /**
     * The response of fans information loading.
     */
    void onFansInfo(int code, String message, FanGroup content);

    /**
     * The response of dynamic list loading.
     */
    void onDynamicList(boolean isRefresh, int code, String message, List<WeiboDynamic> content);
}
