package com.cytabex.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler of the main thread, for posting work to it from anywhere.
 */
public class MainThreadHandler extends Handler {
    private static volatile MainThreadHandler instance;

    private MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    public static MainThreadHandler getInstance() {
        if (instance == null) {
            synchronized (MainThreadHandler.class) {
                if (instance == null) {
                    instance = new MainThreadHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Drops every runnable and message still waiting.
     */
    public void clear() {
        removeCallbacksAndMessages(null);
    }
}
