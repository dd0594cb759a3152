package listener;

import com.cytabex.yaya.support.app.model.User;

/**
 * @Description 登录及开放登录的回调接口定义
 */
public interface LoginListener {
    /**
     * 登录回调
     *
     * @param errCode errCode
     * @param errMsg  errMsg
     * @param user    user
     */
    public void onLogin(int errCode, String errMsg, User user);

    /**
     * 开放登录回调
     *
     * @param errCode errCode
     * @param errMsg  errMsg
     * @param user    user
     */
    public void onOpenLogin(int errCode, String errMsg, User user);

}
