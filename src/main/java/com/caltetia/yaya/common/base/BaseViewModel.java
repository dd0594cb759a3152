/*
 * Base view model that receives service callbacks and records, for each action name, whether a
 * task is running, succeeded or failed, plus an error code and message. The three onAction
 * overloads mark an action as before, success or failed, keyed by the action type's toString;
 * isRunning and isFailed read those marks. The host activity or fragment is held weakly, and
 * getHost returns it only while it is still usable. The preference, settings and cache managers
 * come from the AppManager singleton at construction.
 */
package com.caltetia.yaya.common.base;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import app.AppManager;
import app.common.ToastUtil;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.YaYaApliction;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.logic.manager.CacheManager;
import com.caltetia.yaya.logic.manager.StoreProvider;
import com.caltetia.yaya.module.common.adapter.AdapterHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseViewModel implements ServiceListener {
    protected AppPreferences dataManager;

    protected StoreProvider logicManager;

    protected CacheManager cacheManager;

    // 宿主对象（Activity/Fragment）的弱引用
    private WeakReference<Object> contextRef;

    private Map<String, ErrorInfo> errors;

    @Deprecated
    private Map<String, TaskProcess> taskStates;

    @Deprecated
    public BaseViewModel() {
        // A null host makes getHost return null.
        this(null);
    }

    public BaseViewModel(Object context) {
        errors = new HashMap<>();
        taskStates = new HashMap<>();
        this.contextRef = new WeakReference<>(context);

        logicManager = AppManager.getInstance().getSettingManager();
        cacheManager = AppManager.getInstance().getCacheManager();
        // dataManager is taken from cacheManager, so cacheManager must be assigned first.
        dataManager = cacheManager.getPrefs();
    }

    @Nullable
    public Object getHost() {
        Object host = contextRef.get();

        if (host == null) {
            return null;
        }

        // A finishing activity counts as gone, so callers get null instead of a closing screen.
        if (host instanceof Activity && ((Activity) host).isFinishing()) {
            return null;
        }

        // A fragment is returned only while it is attached to an activity that is not finishing.
        if (host instanceof Fragment) {
            Activity activity = ((Fragment) host).getActivity();
            if (activity == null || activity.isFinishing()) {
                return null;
            }
        }

        return host;
    }

    protected String getString(@StringRes int resId) {
        return AdapterHelper.getString(resId);
    }

    /**
     * methodId -2 returns the given message, 9000 returns an empty string, and any other id
     * returns the text for resId.
     */
    protected String resolveMessage(int methodId, String message, @StringRes  int resId) {
        String msg = null;

        if (-2 != methodId) {
            if (9000 == methodId) {
                msg = "";
            } else {
                msg = getString(resId);
            }
        } else {
            msg = message;
        }
        return msg;
    }

    protected boolean isRunning(String action) {
        // An action that was never marked is neither running nor failed.
        return taskStates.containsKey(action) && TaskProcess.BEFORE == taskStates.get(action);
    }

    @Deprecated
    protected void markBefore(String action) {
        taskStates.put(action, TaskProcess.BEFORE);
    }

    @Deprecated
    protected void markFailed(String action) {
        taskStates.put(action, TaskProcess.FAILED);
    }

    @Deprecated
    protected void markSuccess(String action) {
        taskStates.put(action, TaskProcess.SUCCESS);
    }

    protected boolean isFailed(String action) {
        return taskStates.containsKey(action) && TaskProcess.FAILED == taskStates.get(action);
    }

    protected void putError(String action, int errorCode, String errorMessage) {
        errors.put(action, new ErrorInfo(errorCode, errorMessage));
    }

    protected ErrorInfo getError(String action) {
        if (!errors.containsKey(action)) {
            // A missing action gets a new ErrorInfo with code 0 and an empty message instead of
            // null; that object is not stored.
            return new ErrorInfo(0, "");
        }
        return errors.get(action);
    }

    @Override
    public void onAction(ActionTypes method, Object reqData) {
        Logger.info("%s before", method.toString());
        markBefore(method.toString());
    }

    @Override
    public void onAction(ActionTypes method, Object reqData, Object resData) {
        Logger.info("%s success", method.toString());
        markSuccess(method.toString());
    }

    @Override
    public void onAction(ActionTypes method, int errorId, String errorMessage, Object reqData) {
        Logger.error("%s failured", method.toString());
        markFailed(method.toString());

        // Error id 9000 also shows the no-network toast, the same id BaseActivity.accepts handles.
        if (9000 == errorId) {
            ToastUtil.show(YaYaApliction.getInstance().getResources().getString(R.string.no_network_to_remind));
        }
    }

    public enum Cache {
        /**
         * 不使用缓存
         */
        NO_CACHE,
        ONLY_CACHE,
        /**
         * 先返回缓存，然后请求网络
         */
        CACHE_BEFORE_HTTP,
        /**
         * 请求网络失败再从缓存获取
         */
        CACHE_WHEN_HTTP_FAILED,
    }

    public enum TaskProcess {
        BEFORE, SUCCESS, FAILED
    }

    protected static class ErrorInfo {
        private int mErrorCode;
        private String mErrorMessage;

        public ErrorInfo(int errorCode, String errorMessage) {
            mErrorCode = errorCode;
            mErrorMessage = errorMessage;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public void setErrorCode(int errorCode) {
            mErrorCode = errorCode;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            mErrorMessage = errorMessage;
        }
    }

}
