/*
 * Receives a support list page with its result code, message and init flag.
 */
package app.support.callback;

import com.cytabex.yaya.support.app.model.Support;

public interface SupportListCallback {
    void onSupportList(int code, String msg, Support.Response data, boolean init);
}
