/*
 * Watches for the system broadcast that closes system dialogs and turns its "reason" extra into
 * callbacks for the home key and the recent-apps key. The listener must be set first, because
 * setOnHomePressedListener is what creates the receiver. startWatch and stopWatch then register
 * and unregister that receiver on the given context, and each does nothing if no listener was ever
 * set.
 */
package com.caltetia.yaya.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.framework.common.utils.Logger;

/**
 * <p/>
 * WARNNING:请务必在destroy方法里stop此类的监听
 */
public class HomeWatcher {
    private static final String TAG = "HomeWatcher";

    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private HomeKeyReceiver mHomeReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // A new receiver is made on each call. startWatch called before any listener is set
        // registers nothing.
        mHomeReceiver = new HomeKeyReceiver();
    }

    public void startWatch() {
        if (mHomeReceiver != null) {
            mContext.registerReceiver(mHomeReceiver, mFilter);
        }
    }

    public void stopWatch() {
        if (mHomeReceiver != null) {
            mContext.unregisterReceiver(mHomeReceiver);
        }
    }

    class HomeKeyReceiver extends BroadcastReceiver {
        final String mReasonKey = "reason";
        final String mGlobalActionsKey = "globalactions";
        final String mRecentAppsKey = "recentapps";
        final String mHomeKeyKey = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this action is handled, and a broadcast without a "reason" extra is ignored. A
            // reason is logged even when no listener is set.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(mReasonKey);
                if (reason != null) {
                    Logger.i(TAG, "action:" + action + ",reason:" + reason);
                    if (mListener != null) {
                        // Reasons other than the home key and recent-apps values, such as the
                        // global-actions value, are logged but trigger no callback.
                        if (reason.equals(mHomeKeyKey)) {
                            mListener.onHomePressed();
                        } else if (reason.equals(mRecentAppsKey)) {
                            mListener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onRecentAppsPressed();
    }
}
