/*
 * Builds the launch arguments for UserRankActivity and moves its support id between that activity
 * and a Bundle. Call from first to create the bundle, then supportId to fill it. attachBundle
 * copies the host's id into a given bundle, and readSupportId or restoreSupportId copy it back
 * into the host. The key and type tag are the same on both paths.
 */
package com.cytabex.yaya.support.app.module.support.activity;

import android.content.Context;
import android.os.Bundle;

/**
 * 向 UserRankActivity 传递应援 id 的构建器
 */
public class UserRankBuilder extends com.jaltato.annotation.go.core.ActivityNavigator {

	/**
	 * A single helper instance from getInstance performs the typed bundle writes and reads.
	 */
	private com.jaltato.annotation.go.core.BundleHelper bundleHelper = com.jaltato.annotation.go.core.BundleHelper.getInstance();

	public UserRankBuilder() {
		targetClass = com.cytabex.yaya.support.app.module.support.activity.UserRankActivity.class;
	}

	public UserRankBuilder from(Context context) {
		this.context = context;
		// Each from call starts an empty bundle, so ids from an earlier chain are not reused.
		mBundle = new Bundle();
		return this;
	}

	public UserRankBuilder supportId(long supportId) {
		// If from has not run, the id is not stored and only an error is logged.
		if (null == mBundle) {
			com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
		} else {
			// readSupportId must use the same key and type tag, or the stored id is not found.
			bundleHelper.put(mBundle, "java.lang.Long", "<_#$;_>mSupportId", supportId);
		}
		return this;
	}
	
	public void attachBundle(com.cytabex.yaya.support.app.module.support.activity.UserRankActivity host, Bundle bundle) {
		if (null == host) {
			com.jaltato.log.AppLog.error("null == host");
		} else {
			if (null == bundle) {
				com.jaltato.log.AppLog.error("null == bundle");
			} else {
				// After this swap the next line writes host.supportId into the caller's bundle and
				// not into a launch bundle.
				mBundle = bundle;
				supportId(host.supportId);
			}
		}
	}
	
	public long readSupportId(com.cytabex.yaya.support.app.module.support.activity.UserRankActivity host, Bundle bundle) {
		if (null == host) {
			com.jaltato.log.AppLog.error("null == host");
		} else {
			if (null == bundle) {
				com.jaltato.log.AppLog.error("null == bundle");
			} else {
				// Sets the field on the host and then returns the same value.
				host.supportId = (Long) bundleHelper.get(bundle, "java.lang.Long", "<_#$;_>mSupportId");
				return host.supportId;
			}
		}
		// A null host or bundle gives 0, and nothing is written to the host.
		return 0;
	}
	
	public void restoreSupportId(com.cytabex.yaya.support.app.module.support.activity.UserRankActivity host, Bundle bundle) {
		if (null == host) {
			com.jaltato.log.AppLog.error("null == host");
		} else {
			if (null == bundle) {
				com.jaltato.log.AppLog.error("null == bundle");
			} else {
				// Only the side effect on the host matters, so the returned id is discarded.
				readSupportId(host, bundle);
			}
		}
		
	}
}
