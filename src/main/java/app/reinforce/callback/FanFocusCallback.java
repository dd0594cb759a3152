package app.reinforce.callback;

import com.cytabex.yaya.support.app.model.ResultModel;

/**
 * The callback of focus setting.
 */
public interface FanFocusCallback {
    /**
     * The response of focus setting.
     */
    void onFocusResult(boolean isFollow, int code, String message, ResultModel content);
}
