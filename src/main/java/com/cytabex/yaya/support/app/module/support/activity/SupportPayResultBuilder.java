/*
 * Builds the launch arguments for SupportPayResultActivity and moves its support id between that
 * activity and a Bundle. from must run first, because it creates the bundle that supportId writes
 * into. attachBundle writes the host's current id into a bundle it is given, and readSupportId or
 * restoreSupportId read it back into the host. Writing and reading use the same key and type tag
 * through the shared BundleHelper.
 */
package com.cytabex.yaya.support.app.module.support.activity;

import android.content.Context;
import android.os.Bundle;

/**
 * 向 SupportPayResultActivity 传递应援 id 的构建器
 */
public class SupportPayResultBuilder extends com.jaltato.annotation.go.core.ActivityNavigator {

	/**
	 * Obtained from getInstance, so every builder uses the same helper for typed put and get.
	 */
	private com.jaltato.annotation.go.core.BundleHelper bundleHelper = com.jaltato.annotation.go.core.BundleHelper.getInstance();

	public SupportPayResultBuilder() {
		targetClass = com.cytabex.yaya.support.app.module.support.activity.SupportPayResultActivity.class;
	}

	public SupportPayResultBuilder from(Context context) {
		this.context = context;
		// A new bundle on each call, so no value from an earlier chain is carried into this
		// launch.
		mBundle = new Bundle();
		return this;
	}

	public SupportPayResultBuilder supportId(long supportId) {
		// Without from there is no bundle, so the id is dropped and only an error is logged.
		if (null == mBundle) {
			com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
		} else {
			// The key and type tag must match those in readSupportId, or the id cannot be read
			// back.
			bundleHelper.put(mBundle, "java.lang.Long", "<_#$;_>mSupportId", supportId);
		}
		return this;
	}
	
	public void attachBundle(com.cytabex.yaya.support.app.module.support.activity.SupportPayResultActivity host, Bundle bundle) {
		if (null == host) {
			com.jaltato.log.AppLog.error("null == host");
		} else {
			if (null == bundle) {
				com.jaltato.log.AppLog.error("null == bundle");
			} else {
				// The builder's bundle is swapped for the caller's, so the supportId call below
				// writes the host's id into that bundle.
				mBundle = bundle;
				supportId(host.supportId);
			}
		}
	}
	
	public long readSupportId(com.cytabex.yaya.support.app.module.support.activity.SupportPayResultActivity host, Bundle bundle) {
		if (null == host) {
			com.jaltato.log.AppLog.error("null == host");
		} else {
			if (null == bundle) {
				com.jaltato.log.AppLog.error("null == bundle");
			} else {
				// The value is stored on the host as well as returned.
				host.supportId = (Long) bundleHelper.get(bundle, "java.lang.Long", "<_#$;_>mSupportId");
				return host.supportId;
			}
		}
		// Reached only when host or bundle is null; 0 is returned and the host is left unchanged.
		return 0;
	}
	
	public void restoreSupportId(com.cytabex.yaya.support.app.module.support.activity.SupportPayResultActivity host, Bundle bundle) {
		if (null == host) {
			com.jaltato.log.AppLog.error("null == host");
		} else {
			if (null == bundle) {
				com.jaltato.log.AppLog.error("null == bundle");
			} else {
				// The return value is ignored; only the update to host.supportId is needed here.
				readSupportId(host, bundle);
			}
		}
		
	}
}
