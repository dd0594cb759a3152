/*
 * Builds the launch Bundle for SupportDetailActivity and copies its supportId field to and from a
 * Bundle through the shared BundleHelper. put and get use the same type name and key. Call with
 * first: id only logs and returns while mBundle is null. inject, restoreSupportId and restore log
 * and return early on a null host or bundle, leaving the field unchanged.
 */
package com.cytabex.yaya.support.app.module.support.activity;

import android.content.Context;
import android.os.Bundle;

public class SupportDetailActivityBuilder extends com.jaltato.annotation.go.core.ActivityNavigator {

    private com.jaltato.annotation.go.core.BundleHelper presenter;

    {
        presenter = com.jaltato.annotation.go.core.BundleHelper.getInstance();
    }

    public SupportDetailActivityBuilder() {
        super();
        targetClass = SupportDetailActivity.class;
    }

    public SupportDetailActivityBuilder with(Context context) {
        this.context = context;
        mBundle = new Bundle();
        return this;
    }

    public SupportDetailActivityBuilder id(long supportId) {
        if (this.mBundle == null) {
            com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
            return this;
        }
        // Boxes the id as a Long under the type name and key that restoreSupportId reads back.
        presenter.put(this.mBundle, "java.lang.Long", "<_#$;_>mSupportId", Long.valueOf(supportId));
        return this;
    }

    public void inject(SupportDetailActivity host, Bundle bundle) {
        if (host == null) {
            com.jaltato.log.AppLog.error("null == host");
            return;
        }
        if (bundle == null) {
            com.jaltato.log.AppLog.error("null == bundle");
            return;
        }
        // Adopts the caller's bundle, so id writes the host's supportId into it.
        mBundle = bundle;
        id(host.supportId);
    }

    public long restoreSupportId(SupportDetailActivity host, Bundle bundle) {
        // 0L is returned when host or bundle is null, and host.supportId is not changed.
        long result = 0L;
        if (host == null) {
            com.jaltato.log.AppLog.error("null == host");
            return result;
        }
        if (bundle == null) {
            com.jaltato.log.AppLog.error("null == bundle");
            return result;
        }
        host.supportId = (((Long) presenter.get(bundle, "java.lang.Long", "<_#$;_>mSupportId")).longValue());
        result = host.supportId;
        return result;
    }

    public void restore(SupportDetailActivity host, Bundle bundle) {
        if (host == null) {
            com.jaltato.log.AppLog.error("null == host");
            return;
        }
        if (bundle == null) {
            com.jaltato.log.AppLog.error("null == bundle");
            return;
        }
        restoreSupportId(host, bundle);
    }
}
