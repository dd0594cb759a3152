/*
 * Singleton registry that broadcasts user updates and logouts to listeners, synchronously and in
 * registration order. Unlike the other notifiers it declares no private constructor, so the
 * default public one lets callers create separate instances, each with its own listener list.
 */
package app.notify;

import com.cytabex.yaya.support.app.model.User;

public class UserChangeNotifier extends ListenerRegistry<UserChangeNotifier.UserChangeListener> {

    private static UserChangeNotifier instance;

    public static UserChangeNotifier getInstance() {
        if (instance == null) {
            synchronized (UserChangeNotifier.class) {
                if (instance == null) {
                    instance = new UserChangeNotifier();
                }
            }
        }
        return instance;
    }

    public void notifyUserChanged(User user) {
        for (UserChangeListener listener : getItems()) {
            listener.onUserChanged(user);
        }
    }

    public void notifyUserLogout() {
        for (UserChangeListener listener : getItems()) {
            listener.onUserLogout();
        }
    }

    public interface UserChangeListener {
        void onUserChanged(User model);
        void onUserLogout();
    }
}
