package com.caltetia.yaya.common.listener;

/**
 * Passes both the new and the previous flag so the two can be compared. For example, true then
 * false means the flag was just switched on.
 */
public interface DualFlagListener {

    /**
     * 状态改变时回调
     *
     * @param statusCode     状态值
     * @param originalStatus 原状态值
     */
    public void onFlagsChanged(boolean statusCode, boolean originalStatus);
}
