package listener;

import com.cytabex.yaya.support.app.model.Model;

/**
 * On success, errCode is 0 and errMsg is empty. On failure, the model is null.
 */
public interface CaptchaListener {
    /**
     * 获取验证码
     *
     * @param errCode 错误码
     * @param errMsg 错误信息
     * @param model 验证码model
     */
    public void onCaptcha(int errCode, String errMsg, Model model);

    /**
     * 密码重置
     *
     * @param errCode 错误码
     * @param errMsg 错误信息
     * @param model 请求结果
     */
    public void onPasswordReset(int errCode, String errMsg, Model model);
}
