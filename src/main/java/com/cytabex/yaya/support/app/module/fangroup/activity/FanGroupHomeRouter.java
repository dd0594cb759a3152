/*
 * Builds and reads the launch extras for FanGroupHomeActivity, which are a fan group id and a
 * name. A caller starts with with(context), which creates a fresh Bundle, and then chains id and
 * name to store values through BundleHelper. pack copies a live activity's fields into a given
 * bundle, and unpack reads them back into that activity's fields. Writing and reading must use the
 * same key and type strings.
 */
package com.cytabex.yaya.support.app.module.fangroup.activity;

import android.content.Context;
import android.os.Bundle;

import com.jaltato.annotation.go.core.BundleHelper;
import com.jaltato.log.AppLog;

public class FanGroupHomeRouter extends com.jaltato.annotation.go.core.ActivityNavigator {
    /**
     * Shared BundleHelper instance that performs every typed put and get this router makes against
     * a bundle.
     */
    private BundleHelper binder;

    public FanGroupHomeRouter() {
        super();
        binder = BundleHelper.getInstance();
        // targetClass, context and mBundle are inherited from ActivityNavigator; the constructor
        // only fixes the target activity class.
        targetClass = FanGroupHomeActivity.class;
    }

    public FanGroupHomeRouter with(Context context) {
        this.context = context;
        // Each with() call starts a new empty Bundle, so any values chained earlier on this router
        // are discarded.
        this.mBundle = new Bundle();
        return this;
    }

    public FanGroupHomeRouter id(long fanGroupId) {
        // Without a prior with() or pack() there is no bundle, so the value is dropped and only an
        // error is logged. The router is still returned so the chain continues.
        if (mBundle == null) {
            AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            // This key and type name must match those in unpackFanGroupId, or the id is not found
            // when reading.
            binder.put(mBundle, "java.lang.Long", "<_#$;_>mFanGroupId", fanGroupId);
        }
        return this;
    }

    public FanGroupHomeRouter name(String fanGroupName) {
        if (mBundle == null) {
            AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            binder.put(mBundle, "java.lang.String", "<_#$;_>mFanGroupName", fanGroupName);
        }
        return this;
    }

    /**
     * 根据类FanGroupHomeActivity打包参数
     */
    public void pack(FanGroupHomeActivity host, Bundle bundle) {
        if (null == host) {
            AppLog.error("null == host");
        } else if (null == bundle) {
            AppLog.error("null == bundle");
        } else {
            // Adopting the caller's bundle as mBundle lets id() and name() write straight into it.
            this.mBundle = bundle;
            id(host.fanGroupId);
            name(host.groupName);
        }
    }

    /**
     * 根据类FanGroupHomeActivity解包参数
     */
    public void unpack(FanGroupHomeActivity host, Bundle bundle) {
        if (null == host) {
            AppLog.error("null == host");
        } else if (null == bundle) {
            AppLog.error("null == bundle");
        }
        else {
            // Both fields are read independently, and a missing name leaves groupName untouched.
            unpackFanGroupId(host, bundle);
            unpackFanGroupName(host, bundle);
        }
    }

    public long unpackFanGroupId(FanGroupHomeActivity host, Bundle bundle) {
        if (null == host) {
            AppLog.error("null == host");
        } else if (null == bundle) {
            AppLog.error("null == bundle");
        } else {
            // Long ==> long
            host.fanGroupId = (Long) binder.get(bundle, "java.lang.Long", "<_#$;_>mFanGroupId");
            return host.fanGroupId;
        }
        // When host or bundle is null, 0 is returned and fanGroupId is left unchanged.
        return 0;
    }

    public String unpackFanGroupName(FanGroupHomeActivity host, Bundle bundle) {
        if (null == host) {
            AppLog.error("null == host");
        } else if (null == bundle) {
            AppLog.error("null == bundle");
        } else {
            Object tmp = binder.get(bundle, "java.lang.String", "<_#$;_>mFanGroupName");
            // When no name was stored, null is returned and host.groupName keeps its previous
            // value.
            if (null == tmp) {
                return null;
            }
            host.groupName = (String) tmp;
            return host.groupName;
        }
        return null;
    }

}
