/*
 * Base for the singleton notifiers: keeps an ordered vector of listeners without duplicates, which
 * subclasses iterate through getItems to dispatch events.
 */
package app.notify;

import java.util.Vector;

public abstract class ListenerRegistry<T> {

    private Vector<T> items = new Vector<>();

    public void addItem(T listener) {
        if (!items.contains(listener)) {
            items.add(listener);
        }
    }

    public void removeItem(T listener) {
        if (items.contains(listener)) {
            items.remove(listener);
        }
    }

    public Vector<T> getItems() {
        return items;
    }
}
