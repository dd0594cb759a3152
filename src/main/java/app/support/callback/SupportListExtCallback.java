/*
 * Adds an isMoreAplace flag after init; SupportInfoTask always passes false.
 */
package app.support.callback;

import com.cytabex.yaya.support.app.model.Support;

public interface SupportListExtCallback {
    void onSupportListExt(int code, String msg, Support.Response data, boolean init, boolean isMoreAplace);
}
