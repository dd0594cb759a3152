package manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that observe the start of message loading. An observer is held until it is
 * removed, so each add needs its remove.
 */
public class MessageCenter {

    public interface Observer {
        void onLoadStarted();
    }

    private static MessageCenter instance;

    private final List<Observer> observers = new ArrayList<>();

    private MessageCenter() {
    }

    public static synchronized MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    /**
     * Adding an observer twice keeps one entry.
     */
    public void addObserver(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }
}
