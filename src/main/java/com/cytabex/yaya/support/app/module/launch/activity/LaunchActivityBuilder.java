/*
 * Builds navigation extras for LaunchActivity and moves its fromSource field to and from a Bundle
 * through BundleHelper. Every entry is stored under one fixed key string with the String type
 * name. withContext must run first, because it creates the mBundle that withFrom writes into.
 */
package com.cytabex.yaya.support.app.module.launch.activity;

import com.jaltato.annotation.go.core.ActivityNavigator;
import com.jaltato.annotation.go.core.BundleHelper;
import com.jaltato.log.AppLog;

public class LaunchActivityBuilder extends ActivityNavigator {
    private BundleHelper bundleHelper = BundleHelper.getInstance();

    public LaunchActivityBuilder() {
        targetClass = LaunchActivity.class;
    }

    /**
     * Starts each build with a fresh bundle, dropping extras from any earlier build.
     */
    public LaunchActivityBuilder withContext(android.content.Context context) {
        this.context = context;
        mBundle = new android.os.Bundle();
        return this;
    }

    /**
     * With no bundle yet, this only logs a warning and returns the builder unchanged.
     */
    public LaunchActivityBuilder withFrom(java.lang.String value) {
        if (null == mBundle) {
            AppLog.warn("null == mBundle, you should call method [from] first");
        } else {
            bundleHelper.put(mBundle, "java.lang.String", "<_#$;_>mFrom", value);
        }
        return this;
    }

    /**
     * Points the builder's mBundle at the given state bundle, so withFrom writes fromSource into
     * it.
     */
    public void saveFrom(LaunchActivity host, android.os.Bundle bundle) {
        if (null == host) {
            AppLog.warn("null == host");
        } else if (null == bundle) {
            AppLog.warn("null == bundle");
        } else {
        mBundle = bundle;
            withFrom(host.fromSource);
        }
    }

    /**
     * fromSource is overwritten only when the key holds a value. A missing value leaves the field
     * as it was and returns null, as a null host or bundle also does.
     */
    public java.lang.String readFrom(LaunchActivity host, android.os.Bundle bundle) {
        java.lang.String value;
        if (null == host) {
            AppLog.warn("null == host");
            value = null;
        } else if (null == bundle) {
            AppLog.warn("null == bundle");
            value = null;
        } else {
            Object result = bundleHelper.get(bundle, "java.lang.String", "<_#$;_>mFrom");
            if (null == result) {
                value = null;
            } else {
                host.fromSource = (java.lang.String) result;
                value = host.fromSource;
            }
        }
        return value;
    }

    /**
     * Repeats the null checks for logging, then relies on readFrom to set the field.
     */
    public void restoreFrom(LaunchActivity host, android.os.Bundle bundle) {
        if (null == host) {
            AppLog.warn("null == host");
        } else if (null == bundle) {
            AppLog.warn("null == bundle");
        } else {
            readFrom(host, bundle);
        }
    }
}
