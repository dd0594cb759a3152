/*
 * Base for helpers that hold their Activity or Fragment host only weakly, so the helper does not
 * keep it alive, and that hand the host out only while it is still usable.
 */
package com.cytabex.yaya.support.core.base;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import app.notify.ServiceHolder;

import java.lang.ref.WeakReference;

public abstract class WeakContextHolder {
	protected ServiceHolder helper = ServiceHolder.getInstance();
	private WeakReference<Object> contextRef;

	public WeakContextHolder(Object hostObject) {
		contextRef = new WeakReference<Object>(hostObject);
	}

	@Nullable
    public Object getActiveHost() {
		// Returns null once the host has been collected, is a finishing Activity, or is a Fragment
		// whose Activity is gone or finishing; any other object passes through unchanged.
		Object host = contextRef.get();
		if (host == null) {
            // empty case, do nothing
		} else if (host instanceof Activity && ((Activity) host).isFinishing()) {
            host = null;
		} else if (host instanceof Fragment) {
			Activity activity = ((Fragment) host).getActivity();
			if (activity == null || activity.isFinishing()) {
                host = null;
			}
		}

		return host;
	}
}
