/*
 * Callbacks for the host's resume, pause, stop and destroy stages.
 */
package com.caltetia.yaya.common.listener;

public interface LifecycleListener {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
