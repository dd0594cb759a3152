package com.caltetia.yaya.module.search;

import android.os.Handler;
import android.os.Looper;

import com.caltetia.yaya.common.listener.ActionListener;
import com.caltetia.yaya.common.listener.LoginStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Bus of the old screens' actions ("ACTION_*" with two arguments; AppManager.getEventBus returns
 * it): a screen registers while it is alive, and post hands the action with its two arguments to
 * every registered ActionListener on the main thread. Login-state listeners register here too.
 */
public class EventManager {

    private static EventManager instance;

    private final List<ActionListener> listeners = new ArrayList<>();
    private final List<LoginStateListener> loginListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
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

    public void post(final String action, final Object arg1, final Object arg2) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<ActionListener> copy;
                synchronized (EventManager.this) {
                    copy = new ArrayList<>(listeners);
                }
                for (ActionListener listener : copy) {
                    listener.onAction(action, arg1, arg2);
                }
            }
        });
    }
}
