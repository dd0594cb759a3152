/*
 * Toast contract taking either a literal string or a string resource id, each with an optional
 * explicit duration.
 */
package com.framework.common.base;

import android.support.annotation.StringRes;

/**
 * Toast的委托
 */
public interface ToastDelegate {
    void showToastRes(@StringRes int messageResId);

    void showToastResWithDuration(@StringRes int messageResId, int duration);

    void showToast(String message);

    void showToastWithDuration(String message, int duration);
}
