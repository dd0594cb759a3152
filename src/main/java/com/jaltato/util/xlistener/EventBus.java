package com.jaltato.util.xlistener;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A process-wide event bus. Events are handed to the registered listeners on the main thread, the
 * latest registered first (a screen's parts before the screen that holds them), until one of them
 * returns true (consumes the event).
 */
public class EventBus {

    /**
     * Receives every event posted on the bus.
     */
    public interface EventListener {
        /**
         * @return true to consume the event, so the listeners after this one do not get it
         */
        boolean onEvent(Object event);
    }

    /**
     * Also receives events posted together with their source (a tag such as a method name).
     */
    public interface TaggedEventListener extends EventListener {
        boolean onTaggedEvent(Object source, Object event);
    }

    private static volatile EventBus instance;

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the listener once; registering it again has no effect.
     */
    public void register(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(0, listener);
        }
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void addListener(EventListener listener) {
        register(listener);
    }

    public void removeListener(EventListener listener) {
        unregister(listener);
    }

    public void post(final Object event) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<>(listeners)) {
                    if (listeners.contains(listener) && listener.onEvent(event)) {
                        break;
                    }
                }
            }
        });
    }

    /**
     * Hands the event with its source to the tagged listeners only.
     */
    public void post(final Object source, final Object event) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<>(listeners)) {
                    if (listener instanceof TaggedEventListener && listeners.contains(listener)
                            && ((TaggedEventListener) listener).onTaggedEvent(source, event)) {
                        break;
                    }
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
