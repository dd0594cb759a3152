package listener;

import com.cytabex.yaya.support.app.model.Model;

/**
 * @Description 注册回调
 */
public interface RegisterListener extends LoginListener {
    /**
     * 获取验证码回调
     */
    public void onCaptchaSent(int errCode, String errMsg, Model model);

    /**
     * 注册回调
     */
    public void onRegister(int errCode, String errMsg, Model model);
}
