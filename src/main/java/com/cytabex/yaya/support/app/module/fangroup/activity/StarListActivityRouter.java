/*
 * Builds and reads the launch extra for StarListActivity, a single int stored as mFrom.
 * from(context) must run first to create the Bundle that setFrom writes into. pack copies a live
 * activity's mFrom into a given bundle, and unpack or unpackFrom writes the stored value back into
 * the activity's field.
 */
package com.cytabex.yaya.support.app.module.fangroup.activity;

import android.content.Context;
import android.os.Bundle;

import com.jaltato.annotation.go.core.BundleHelper;
import com.jaltato.log.AppLog;

public class StarListActivityRouter extends com.jaltato.annotation.go.core.ActivityNavigator {
    private BundleHelper binder;

    public StarListActivityRouter() {
        super();
        binder = BundleHelper.getInstance();
        targetClass = StarListActivity.class;
    }

    public StarListActivityRouter from(Context context) {
        this.context = context;
        // Each from() call makes a new Bundle, so values chained earlier are dropped.
        this.mBundle = new Bundle();
        return this;
    }

    public StarListActivityRouter setFrom(int from) {
        // Without a bundle the value is dropped and only an error is logged, but the router is
        // still returned for chaining.
        if (mBundle == null) {
            AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            // This key and type name must match those in unpackFrom for the value to be read back.
            binder.put(mBundle, "java.lang.Integer", "<_#$;_>mFrom", from);
        }
        return this;
    }

    /**
     * 根据类StarListActivity打包参数
     */
    public void pack(StarListActivity host, Bundle bundle) {
        if (null == host) {
            AppLog.error("null == host");
        } else if (null == bundle) {
            AppLog.error("null == bundle");
        } else {
            // Adopting the caller's bundle lets setFrom write directly into it.
            this.mBundle = bundle;
            setFrom(host.mFrom);
        }
    }

    /**
     * 根据类StarListActivity解包参数
     */
    public void unpack(StarListActivity host, Bundle bundle) {
        if (null == host) {
            AppLog.error("null == host");
        } else if (null == bundle) {
            AppLog.error("null == bundle");
        }
        else {
            unpackFrom(host, bundle);
        }
    }

    public int unpackFrom(StarListActivity host, Bundle bundle) {
        if (null == host) {
            AppLog.error("null == host");
        } else if (null == bundle) {
            AppLog.error("null == bundle");
        } else {
            // Integer ==> int
            host.mFrom = (Integer) binder.get(bundle, "java.lang.Integer", "<_#$;_>mFrom");
            return host.mFrom;
        }
        // When host or bundle is null, 0 is returned and mFrom is left unchanged.
        return 0;
    }
}
