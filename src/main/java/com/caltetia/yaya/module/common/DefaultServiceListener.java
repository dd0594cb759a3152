/*
 * Base ServiceListener that only logs the before, success and failure callbacks. On a failure with
 * status 9000 it also shows the no-network reminder toast, unless a subclass makes
 * shouldRemindNetwork return false. It carries a user id, so subclasses can check that a reply
 * still belongs to the given user and that an Activity is still alive.
 */
package com.caltetia.yaya.module.common;

import android.app.Activity;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.listener.ServiceListener;

import app.common.ToastUtil;

/**********************************************************
 *  default implements for <code>ServiceListener</code>
 *  all callbacks in the <code>ServiceListener</code>
 *  will get detail callback by this listener instance
 ***********************************************************
 */
public class DefaultServiceListener implements ServiceListener {

    /**
     * Defaults to 0 until setUserId is called, so isCurrentUser(0) is true on a fresh instance.
     */
    private long userId;

    @Override
    public void onAction(ServiceListener.ActionTypes types, Object obj) {
        Logger.info("%s before", types.toString());
    }

    @Override
    public void onAction(ServiceListener.ActionTypes types, Object obj, Object extra) {
        Logger.info("%s success", types.toString());
    }

    @Override
    public void onAction(ServiceListener.ActionTypes types, int resultStatus, String failMsg, Object obj) {
        Logger.error("%s failured", types.toString());
        // 9000 为网络异常
        if (9000 == resultStatus && shouldRemindNetwork()) {
            ToastUtil.showToast(YaYaApliction.getInstance().getResources().getString(R.string.no_network_to_remind));
        }
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isCurrentUser(long userId) {
        return this.userId == userId;
    }

    public boolean isActivityAlive(Activity activity) {
        boolean isValid = false;
        if (null != activity && !activity.isFinishing()) {
            isValid = true;
        } else {
            Logger.warn("null == activity || activity.isFinishing()");
        }
        return isValid;
    }

    /**
     * True only when the activity is non-null, not finishing, and userId equals the stored id.
     */
    public boolean isActivityValidFor(Activity activity, long userId) {
        return isActivityAlive(activity) && isCurrentUser(userId);
    }

    /**
     * 网络通知，是否需要自己实现
     */
    protected boolean shouldRemindNetwork() {
       return true;
    }
}
