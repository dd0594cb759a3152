/*
 * Delivers login and logout changes to registered listeners. Each dispatch is posted to the main
 * thread through the shared handler, so listeners run there rather than on the caller's thread.
 * Registration skips listeners that are already present. Unlike the connection notifier, add and
 * remove here are not synchronized.
 */
package app.notify;

import com.cytabex.util.MainThreadHandler;

import java.util.Vector;

public class LoginStateNotifier {

    private static LoginStateNotifier instance;

    public static LoginStateNotifier getInstance() {
        if (instance == null) {
            synchronized (LoginStateNotifier.class) {
                if (instance == null) {
                    instance = new LoginStateNotifier();
                }
            }
        }
        return instance;
    }


    private Vector<LoginStateListener> listeners = new Vector<>();

    public void addListener(LoginStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LoginStateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns at once. isLogin is final so the posted runnable can capture it, and listeners run
     * later in registration order.
     */
    public void notifyLoginStateChanged(final boolean isLogin) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (LoginStateListener act : listeners) {
                    act.onLoginStateChanged(isLogin);
                }
            }
        });
    }

    private LoginStateNotifier() {
    }

    public interface LoginStateListener {
        void onLoginStateChanged(boolean isLogin);
    }

}
