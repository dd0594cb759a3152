package com.caltetia.yaya.common.listener;

/**
 * 可开启关闭按钮相关点赞、关注等.
 */
public interface ToggleListener {

    /**
     * 使能
     *
     * @param b 是否可用
     */
    public void setEnabled(boolean b);
}
