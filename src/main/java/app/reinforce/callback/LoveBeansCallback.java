package app.reinforce.callback;

import com.cytabex.yaya.support.app.model.Star;

/**
 * Callback of love beans information loading.
 */
public interface LoveBeansCallback {
    /**
     * The response of love beans information loading.
     */
    void onLoveBeansInfo(int code, String message, Star content);
}
