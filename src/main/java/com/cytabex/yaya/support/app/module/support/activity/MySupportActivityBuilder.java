/*
 * Builds the launch Bundle for MySupportActivity and copies its flag field to and from a Bundle
 * through the shared BundleHelper. Call from first: setFlag only logs and returns while mBundle is
 * null. inject, restoreFlag and restore log and return early on a null host or bundle. put and get
 * use the same type name and key, so both sides must keep them identical.
 */
package com.cytabex.yaya.support.app.module.support.activity;

import android.content.Context;
import android.os.Bundle;

public class MySupportActivityBuilder extends com.jaltato.annotation.go.core.ActivityNavigator {

    private com.jaltato.annotation.go.core.BundleHelper presenter;

    {
        presenter = com.jaltato.annotation.go.core.BundleHelper.getInstance();
    }

    public MySupportActivityBuilder() {
        super();
        targetClass = MySupportActivity.class;
    }

    public MySupportActivityBuilder from(Context context) {
        this.context = context;
        mBundle = new Bundle();
        return this;
    }

    public MySupportActivityBuilder setFlag(char flag) {
        if (this.mBundle == null) {
            com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
            return this;
        }
        // Boxes the char as a Character under the type name and key that restoreFlag reads back.
        presenter.put(this.mBundle, "java.lang.Character", "<_#$;_>mFlag", Character.valueOf(flag));
        return this;
    }

    public void inject(MySupportActivity host, Bundle bundle) {
        if (host == null) {
            com.jaltato.log.AppLog.error("null == host");
            return;
        }
        if (bundle == null) {
            com.jaltato.log.AppLog.error("null == bundle");
            return;
        }
        // Replaces the builder's own bundle with the caller's, so setFlag writes the host's flag
        // into it.
        mBundle = bundle;
        setFlag(host.flag);
    }

    public char restoreFlag(MySupportActivity host, Bundle bundle) {
        // '\0' is returned when host or bundle is null, and host.flag is left untouched.
        char result = '\0';
        if (host == null) {
            com.jaltato.log.AppLog.error("null == host");
            return result;
        }
        if (bundle == null) {
            com.jaltato.log.AppLog.error("null == bundle");
            return result;
        }
        host.flag = (((Character) presenter.get(bundle, "java.lang.Character", "<_#$;_>mFlag")).charValue());
        result = host.flag;
        return result;
    }

    public void restore(MySupportActivity host, Bundle bundle) {
        if (host == null) {
            com.jaltato.log.AppLog.error("null == host");
            return;
        }
        if (bundle == null) {
            com.jaltato.log.AppLog.error("null == bundle");
            return;
        }
        restoreFlag(host, bundle);
    }
}
