package com.caltetia.yaya.common.listener;

/**
 * 数据改变监听. Same job as the deprecated ActionChangedListener: the action strings are its
 * ACTION_* constants.
 */
public interface ActionListener {

    /**
     * 数据发生改变时触发
     *
     * @param action action 类型
     * @param who    发起者或标识
     * @param data   改变的数据
     */
    void onAction(String action, Object who, Object data);
}
