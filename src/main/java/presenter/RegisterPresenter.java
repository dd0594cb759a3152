/*
 * Adds the registration steps to the login flow it extends: sending the register code and
 * registering, with their replies sent to a host that implements RegisterListener. Each reply
 * first goes through LoginPresenter, which handles the login method names. It then goes through
 * this class's own switch for the captcha and register names.
 */
package presenter;

import app.notify.ServiceHolder;

import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.Model;

import listener.RegisterListener;

public class RegisterPresenter extends LoginPresenter {

    public RegisterPresenter(Object host) {
        super(host);
    }

    /**
     * 发送注册验证码
     *
     * @param mobile 手机号
     */
    public void sendRegisterCaptcha(String mobile) {
        // This passes 2 where the password reset flow passes 3.
        ServiceHolder.getInstance().getAccountApi().requestVerifyCode(
                mobile, 2, this);
    }

    /**
     * 注册
     *
     * @param mobile   手机号
     * @param captcha  验证码
     * @param password 密码
     */
    public void register(String mobile, String captcha, String password) {
        // Registration goes through changePassword with the mobile, captcha and password, plus an
        // empty fourth argument.
        ServiceHolder.getInstance().getAccountApi().changePassword(mobile, captcha, password, "", this);
    }

    @Override
    public void onStart(HttpTask<?> task) {
        super.onStart(task);
    }

    @Override
    public void onSuccess(HttpTask<?> task, Object o) {
        super.onSuccess(task, o);
        // The early returns in super end only its own handling, so the host is fetched and checked
        // again here.
        Object host = getActiveHost();
        if (host == null)
            return;
        switch (task.getMethod()) {
            case "jz.common.mobile.captcha":
                if (host instanceof RegisterListener) {
                    Model model = (Model) o;
                    ((RegisterListener) host).onCaptchaSent(0, "", model);
                }
                break;
            case "jz.common.user.register":
                if (host instanceof RegisterListener) {
                    Model model = (Model) o;
                    ((RegisterListener) host).onRegister(0, "", model);
                }
                break;
        }
    }

    @Override
    public void onFailure(HttpTask<?> task, int errCode, String errMsg) {
        super.onFailure(task, errCode, errMsg);
        Object host = getActiveHost();
        if (host == null)
            return;
        // On failure, both cases pass a null model with the server's code and message.
        switch (task.getMethod()) {
            case "jz.common.mobile.captcha": {
                if (host instanceof RegisterListener) {
                    ((RegisterListener) host).onCaptchaSent(errCode, errMsg, (Model) null);
                }
                break;
            }
            case "jz.common.user.register": {
                if (host instanceof RegisterListener) {
                    ((RegisterListener) host).onRegister(errCode, errMsg, null);
                }
                break;
            }
        }
    }
}
