package com.caltetia.yaya.module.search;

import app.AppManager;
import app.notify.SessionManager;
import app.notify.UserChangeNotifier;

import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;
import com.cytabex.yaya.support.app.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Bus of the old screens' actions ("ACTION_*" with two arguments; AppManager.getEventBus returns
 * it): a screen registers while it is alive, and post hands the action with its two arguments to
 * every registered ActionListener on the main thread, and to ListenerHub's data listeners (one bus
 * with ListenerHub.notifyData). Login-state listeners register here too: from UserChangeNotifier,
 * a logged-in user other than the last one heard of calls onLogin (a profile update does not) and
 * that user's logout calls onLogout, each with ListenerHub's login user, on the main thread.
 */
public class EventManager implements UserChangeNotifier.UserChangeListener {

    private static EventManager instance;

    private final List<ActionListener> listeners = new ArrayList<>();
    private final List<LoginStateListener> loginListeners = new ArrayList<>();
    // uid of the logged-in user, 0 while logged out
    private long loginUid;

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    private EventManager() {
        User user = SessionManager.getInstance().getCurrentUser();
        loginUid = user.isLogin() ? user.getUid() : 0;
        UserChangeNotifier.getInstance().addItem(this);
    }

    public synchronized void register(ActionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(ActionListener listener) {
        listeners.remove(listener);
    }

    public synchronized void register(LoginStateListener listener) {
        if (listener != null && !loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    public synchronized void unregister(LoginStateListener listener) {
        loginListeners.remove(listener);
    }

    /**
     * Goes out through ListenerHub.notifyData, which hands the action to its data listeners and
     * then to deliver, so an action posted on either bus reaches the listeners of both.
     */
    public void post(final String action, final Object arg1, final Object arg2) {
        AppManager.getInstance().getUserManager().notifyData(action, arg1, arg2);
    }

    /**
     * Called by ListenerHub.notifyData on the main thread.
     */
    public void deliver(String action, Object arg1, Object arg2) {
        List<ActionListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (ActionListener listener : copy) {
            listener.onAction(action, arg1, arg2);
        }
    }

    @Override
    public synchronized void onUserChanged(User user) {
        if (user != null && user.isLogin() && user.getUid() != loginUid) {
            loginUid = user.getUid();
            deliverLogin(true);
        }
    }

    @Override
    public synchronized void onUserLogout() {
        if (loginUid != 0) {
            loginUid = 0;
            deliverLogin(false);
        }
    }

    private void deliverLogin(final boolean login) {
        final LoginUser user = AppManager.getInstance().getUserManager().getLoginUser();
        AppManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<LoginStateListener> copy;
                synchronized (EventManager.this) {
                    copy = new ArrayList<>(loginListeners);
                }
                for (LoginStateListener listener : copy) {
                    if (login) {
                        listener.onLogin(user);
                    } else {
                        listener.onLogout(user);
                    }
                }
            }
        });
    }
}
