package com.caltetia.yaya.common.listener;

/**
 * Hears the network connection come and go.
 */
public interface NetworkListener {

    void onNetworkChanged(boolean connected);
}
