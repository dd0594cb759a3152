/*
 * Singleton that tells registered tab listeners when a tab index is selected or reloaded.
 * SessionManager.logout uses it to select tab 0.
 */
package app.notify;

public class TabNotifier extends ListenerRegistry<TabNotifier.TabListener> {

    private static TabNotifier instance;

    public static TabNotifier getInstance() {
        if (instance == null) {
            synchronized (TabNotifier.class) {
                if (instance == null) {
                    instance = new TabNotifier();
                }
            }
        }
        return instance;
    }


    private TabNotifier() {
    }

    public void notifyTabSelected(int tab) {
        // The for-each iterator over the vector is fail-fast, so a listener that registers or
        // unregisters during this loop throws ConcurrentModificationException.
        for (TabListener act : getItems()) {
            act.onTabSelected(tab);
        }
    }

    public void notifyTabReloaded(int tab) {
        for (TabListener act : getItems()) {
            act.onTabReloaded(tab);
        }
    }


    public interface TabListener {
        void onTabSelected(int tab);
        void onTabReloaded(int tab);
    }
}
