/*
 * Sends the verification code request and the password reset for a mobile number, and routes each
 * reply back to the host if it implements CaptchaListener. Replies are matched by the task's
 * method name, and other names are ignored. Successes pass code 0, an empty message and the reply
 * cast to Model. Failures pass the server's code and message with a null model. Canceled tasks and
 * a host that is no longer held are dropped.
 */
package presenter;

import app.notify.ServiceHolder;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.http.okhttp.HttpTask.HttpTaskCallback;
import com.cytabex.yaya.support.app.model.Model;
import com.cytabex.yaya.support.core.base.WeakContextHolder;

import listener.CaptchaListener;

public class CaptchaResetPresenter extends WeakContextHolder implements HttpTaskCallback {

    public CaptchaResetPresenter(Object host) {
        super(host);
    }

    /**
     * 发送验证码
     *
     * @param mobile 手机号
     */
    public void sendCaptcha(String mobile) {
        // The 3 is passed through as is; the register flow sends 2 to the same call.
        ServiceHolder.getInstance().getAccountApi().requestVerifyCode(
                mobile, 3, this);
    }

    /**
     * 重置密码
     *
     * @param mobile   手机号
     * @param captcha  验证码
     * @param password 密码
     */
    public void resetPassword(String mobile, String captcha, String password) {
        // The arguments go out in the order mobile, password, captcha, not in this method's
        // parameter order.
        ServiceHolder.getInstance().getAccountApi().resetPassword(mobile, password, captcha, this);

    }

    @Override
    public void onStart(HttpTask<?> task) {
    }

    @Override
    public void onFailure(HttpTask<?> task, int errCode, String errMsg) {
        if (task.isCanceled())
            return;
        // The host is held weakly, so it may be gone by the time the reply arrives; in that case
        // nothing is reported.
        Object host = getActiveHost();
        if (host == null)
            return;
        switch (task.getMethod()) {
            case "jz.common.mobile.captcha":
                if (host instanceof CaptchaListener) {
                    ((CaptchaListener) host).onCaptcha(errCode, errMsg, null);
                }
                break;
            case "jz.common.password.reset":
                if (host instanceof CaptchaListener) {
                    ((CaptchaListener) host).onPasswordReset(errCode, errMsg, null);
                }
                break;
        }

    }

    @Override
    public void onSuccess(HttpTask<?> task, Object o) {
        if (task.isCanceled())
            return;
        Object host = getActiveHost();
        if (host == null)
            return;
        switch (task.getMethod()) {
            case "jz.common.mobile.captcha":
                if (host instanceof CaptchaListener) {
                    Model model = (Model) o;
                    ((CaptchaListener) host).onCaptcha(0, "", model);
                }
                break;
            case "jz.common.password.reset":
                if (host instanceof CaptchaListener) {
                    Model model = (Model) o;
                    ((CaptchaListener) host).onPasswordReset(0, "", model);
                }
                break;
        }
    }
}
