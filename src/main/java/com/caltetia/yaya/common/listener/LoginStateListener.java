package com.caltetia.yaya.common.listener;

import com.caltetia.yaya.common.bean.LoginUser;

/**
 * 登录状态监听
 */
public interface LoginStateListener {

    /**
     * 登录成功
     *
     * @param user 已登录用户
     */
    void onLogin(LoginUser user);

    /**
     * 退出登录
     *
     * @param user 退出的用户
     */
    void onLogout(LoginUser user);
}
