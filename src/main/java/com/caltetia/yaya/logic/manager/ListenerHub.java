/*
 * Fans app events out to four listener lists (status toggles, locations, data changes and network
 * changes) and wraps access to the session user. Each notify method captures its arguments and
 * posts a Runnable to AppManager.mainHandler, so listeners are called on that handler's thread
 * after the call returns, not inside it. Data listeners are also added and removed through posts,
 * while the other lists change at once on the caller's thread. The user methods read, reload or
 * clear the current user held by SessionManager.
 */
package com.caltetia.yaya.logic.manager;

import app.AppManager;
import app.notify.SessionManager;
import com.framework.library.location.LocationBean;
import com.framework.library.location.LocationListener;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.listener.ActionChangedListener;
import com.caltetia.yaya.common.listener.NetworkListener;
import com.caltetia.yaya.common.listener.ToggleListener;

import com.cytabex.yaya.support.app.model.User;

import java.util.Vector;

public class ListenerHub {

    /**
     * Holds ToggleListeners, which are added through the addLocationListener overload that takes a
     * ToggleListener, so the static type of the argument picks this list or locationListeners.
     */
    private Vector<ToggleListener> statusListeners = new Vector<ToggleListener>();
    // 位置获取的监听
    private Vector<LocationListener> locationListeners = new Vector<LocationListener>();
    private Vector<ActionChangedListener> dataListeners = new Vector<ActionChangedListener>();
    // 网络连接变化的监听
    private Vector<NetworkListener> networkListeners = new Vector<NetworkListener>();

    /**
     * Does nothing; of the two lifecycle methods only onAppStop has an effect.
     */
    public void onAppStart() {
    }

    public void onAppStop() {
        SessionManager.getInstance().logout();
    }

    /**
     * contains compares with equals, so an equal listener is stored at most once; the other add
     * methods check the same way.
     */
    public void addLocationListener(ToggleListener listener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public void removeLocationListener(ToggleListener listener) {
        if (statusListeners.contains(listener)) {
            statusListeners.remove(listener);
        }
    }

    public void notifyStatus(final boolean enabled) {
        AppManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The for-each uses the Vector's fail-fast iterator, so a listener that adds or
                // removes a status listener inside setEnabled makes it throw
                // ConcurrentModificationException; the location and network loops behave the same.
                for (ToggleListener listener : statusListeners) {
                    listener.setEnabled(enabled);
                }
            }
        });
    }

    public void addLocationListener(LocationListener listener) {
        if (!locationListeners.contains(listener)) {
            locationListeners.add(listener);
        }
    }

    public void removeLocationListener(LocationListener listener) {
        if (locationListeners.contains(listener)) {
            locationListeners.remove(listener);
        }
    }

    public void notifyLocation(final LocationBean location) {
        AppManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LocationListener listener : locationListeners) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /**
     * Registration runs as a posted task, so the listener joins the list only when the main
     * handler runs that task, not when this method returns.
     */
    public void addDataListener(final ActionChangedListener listener) {
        AppManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!dataListeners.contains(listener)) {
                    dataListeners.add(listener);
                }
            }
        });
    }

    public void removeDataListener(final ActionChangedListener listener) {
        AppManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dataListeners.contains(listener)) {
                    dataListeners.remove(listener);
                }
            }
        });
    }

    /**
     * Inside one posted task, each data listener is called first, then the same key and values go
     * to the app event bus.
     */
    public void notifyData(final String key, final Object newValue, final Object oldValue) {
        AppManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ActionChangedListener listener : dataListeners) {
                    listener.onActionChanged(key, newValue, oldValue);
                }
                AppManager.getInstance().getEventBus().deliver(key, newValue, oldValue);
            }
        });
    }

    public void registerNetworkListener(NetworkListener listener) {
        if (!networkListeners.contains(listener)) {
            networkListeners.add(listener);
        }
    }

    /**
     * Removes directly without a contains check; removing a listener that is not registered
     * changes nothing.
     */
    public void unregisterNetworkListener(NetworkListener listener) {
        networkListeners.remove(listener);
    }

    /**
     * Called by NetworkChangedReceive on every connectivity broadcast; the callbacks run on the
     * main handler.
     */
    public void notifyNetwork(final boolean connected) {
        AppManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (NetworkListener listener : networkListeners) {
                    listener.onNetworkChanged(connected);
                }
            }
        });
    }

    /**
     * The user SessionManager holds, copied into a new LoginUser on every call. With nobody logged
     * in it is an empty user whose isLogin is false, never null.
     */
    public LoginUser getLoginUser() {
        User user = SessionManager.getInstance().getCurrentUser();
        LoginUser loginUser = new LoginUser();
        // uid and id both receive the session user's uid.
        loginUser.uid = user.getUid();
        loginUser.id = user.getUid();
        loginUser.guid = user.getGuid();
        loginUser.nickName = user.getNickName();
        loginUser.userName = user.getUserName();
        loginUser.realName = user.getRealName();
        loginUser.headUrl = user.getHeadUrl();
        loginUser.headFilePath = user.getHeadFilePath();
        loginUser.mobile = user.getMobile();
        loginUser.signature = user.getSignature();
        loginUser.sex = user.getSex();
        loginUser.age = user.getAge();
        loginUser.constellation = user.getConstellation();
        loginUser.integralNum = user.getIntegralNum();
        loginUser.isLogin = user.isLogin();
        loginUser.session = user.getSession();
        loginUser.loginType = user.getLoginType();
        loginUser.loginTime = user.getLoginTime();
        return loginUser;
    }

    /**
     * Reads the logged-in user from storage again and makes it SessionManager's current user.
     */
    public void refreshUser() {
        SessionManager.getInstance().setCurrentUser(SessionManager.getInstance().queryLoggedInUser());
    }

    /**
     * Drops the user kept in memory, so the next read loads it from storage.
     */
    public void clearCache() {
        SessionManager.getInstance().setCurrentUser(null);
    }
}
