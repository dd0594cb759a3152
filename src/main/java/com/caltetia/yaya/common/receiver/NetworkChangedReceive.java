package com.caltetia.yaya.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.AppManager;
import com.caltetia.yaya.YaYaApliction;
import com.framework.common.utils.Logger;

/**
 * Connectivity-change receiver registered on the application context. register() starts the
 * app-wide receiver, which keeps the current connection state; register(receiver) registers a
 * screen's own receiver for the same broadcast. Every register must be paired with its unregister.
 */
public class NetworkChangedReceive extends BroadcastReceiver {

    private static final String TAG = "NetworkChangedReceive";

    private static NetworkChangedReceive instance;

    /** Connection state at the last broadcast (true before the first one). */
    private static boolean connected = true;

    public static synchronized void register() {
        if (instance == null) {
            instance = new NetworkChangedReceive();
            register(instance);
        }
    }

    public static synchronized void unregister() {
        if (instance != null) {
            unregister(instance);
            instance = null;
        }
    }

    public static void register(BroadcastReceiver receiver) {
        if (receiver != null) {
            getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * A receiver that is not registered is ignored.
     */
    public static void unregister(BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                getContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "receiver not registered");
            }
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    private static Context getContext() {
        return YaYaApliction.getInstance().getApplicationContext();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        Logger.i(TAG, "network connected:" + connected);
        AppManager.getInstance().getUserManager().notifyNetwork(connected);
    }
}
