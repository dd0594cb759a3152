/*
 * Builds navigation extras for MainActivity and moves its byte flag to and from a Bundle through
 * BundleHelper. The flag is stored as a boxed Byte under one fixed key string. withContext must
 * run first, because it creates mBundle, which withFlag needs.
 */
package com.cytabex.yaya.support.app.module.main.activity;

import com.jaltato.annotation.go.core.ActivityNavigator;
import com.jaltato.annotation.go.core.BundleHelper;
import com.jaltato.log.AppLog;

public class MainActivityBuilder extends ActivityNavigator {
    private BundleHelper bundleHelper = BundleHelper.getInstance();

    public MainActivityBuilder() {
        targetClass = MainActivity.class;
    }

    public MainActivityBuilder withContext(android.content.Context context) {
        this.context = context;
        mBundle = new android.os.Bundle();
        return this;
    }

    public MainActivityBuilder withFlag(byte value) {
        if (null == mBundle) {
            AppLog.warn("null == mBundle, you should call method [from] first");
        } else {
            // Boxes the byte with Byte.valueOf because the helper takes an object value.
            bundleHelper.put(mBundle, "java.lang.Byte", "<_#$;_>flag", Byte.valueOf(value));
        }
        return this;
    }

    public void saveFlag(MainActivity host, android.os.Bundle bundle) {
        if (null == host) {
            AppLog.warn("null == host");
        } else if (null == bundle) {
            AppLog.warn("null == bundle");
        } else {
        // Points mBundle at the given state bundle, so withFlag writes host.flag into it.
        mBundle = bundle;
            withFlag(host.flag);
        }
    }

    /**
     * Returns 0 when host or bundle is null. Otherwise it unboxes the stored Byte into host.flag
     * and returns it.
     */
    public byte readFlag(MainActivity host, android.os.Bundle bundle) {
        byte value = 0;
        if (null == host) {
            AppLog.warn("null == host");
        } else if (null == bundle) {
            AppLog.warn("null == bundle");
        } else {
            Object result = bundleHelper.get(bundle, "java.lang.Byte", "<_#$;_>flag");
            host.flag = (java.lang.Byte) result;
            value = host.flag;
        }
        return value;
    }

    /**
     * Delegates to readFlag after its own null checks and discards the returned value.
     */
    public void restoreFlag(MainActivity host, android.os.Bundle bundle) {
        if (null == host) {
            AppLog.warn("null == host");
        } else if (null == bundle) {
            AppLog.warn("null == bundle");
        } else {
            readFlag(host, bundle);
        }
    }
}
