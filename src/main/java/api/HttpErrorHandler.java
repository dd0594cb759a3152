/*
 * Reacts to failed HTTP tasks by code: -2 only shows a no-network toast, while the session-expired
 * code logs the request's method, shows a toast and logs the user out with a redirect to login;
 * any other code is ignored.
 */
package api;

import app.notify.SessionManager;

import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.SupportApplication;
import com.jaltato.log.AppLog;

public class HttpErrorHandler implements HttpTask.ErrorListener {

    @Override
    public void onError(HttpTask request, int code, String msg) {
        if (code == -2) {
            ToastUtil.showShortToastRes(SupportApplication.getInstance(), R.string.no_network_to_remind);

        } else if (code == ApiErrorCodes.SESSION_EXPIRED) {
            AppLog.log("method %s, session 无效", request.getMethod());
            ToastUtil.showShortToastRes(SupportApplication.getInstance(), R.string.session_pastdue_please_login);
            SessionManager.getInstance().logoutAndRedirectToLogin();
        }
    }

}
