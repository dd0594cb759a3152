package com.cytabex.yaya.support.app.module.support.activity;

import android.content.Context;
import android.os.Bundle;

public class SupportDetailActivityBuilder extends com.jaltato.annotation.go.core.a_2 {

    private com.jaltato.annotation.go.core.c_2 presenter;

    {
        presenter = com.jaltato.annotation.go.core.c_2.a();
    }

    public SupportDetailActivityBuilder() {
        super();
        u = SupportDetailActivity.class;
    }

    /**
     * Starts a fresh Bundle. The setters need it and do nothing until it exists.
     */
    public SupportDetailActivityBuilder from(Context context) {
        this.s = context;
        mBundle = new Bundle();
        return this;
    }

    public SupportDetailActivityBuilder setSupportId(long supportId) {
        if (this.mBundle == null) {
            com.jaltato.log.b_2.k("null == mBundle, you should call method [from] first");
            return this;
        }
        // restoreSupportId reads this exact key, so the two strings must stay identical.
        presenter.a(this.mBundle, "java.lang.Long", "<_#$;_>mSupportId", Long.valueOf(supportId));
        return this;
    }

    /**
     * Swaps mBundle for the given bundle and writes the host's current supportId into it.
     */
    public void inject(SupportDetailActivity host, Bundle bundle) {
        if (host == null) {
            com.jaltato.log.b_2.k("null == host");
            return;
        }
        if (bundle == null) {
            com.jaltato.log.b_2.k("null == bundle");
            return;
        }
        mBundle = bundle;
        setSupportId(host.supportId);
    }

    /**
     * Returns 0 and leaves the host unchanged when host or bundle is null.
     */
    public long restoreSupportId(SupportDetailActivity host, Bundle bundle) {
        long result = 0L;
        if (host == null) {
            com.jaltato.log.b_2.k("null == host");
            return result;
        }
        if (bundle == null) {
            com.jaltato.log.b_2.k("null == bundle");
            return result;
        }
        host.supportId = (((Long) presenter.a(bundle, "java.lang.Long", "<_#$;_>mSupportId")).longValue());
        result = host.supportId;
        return result;
    }

    public void restore(SupportDetailActivity host, Bundle bundle) {
        if (host == null) {
            com.jaltato.log.b_2.k("null == host");
            return;
        }
        if (bundle == null) {
            com.jaltato.log.b_2.k("null == bundle");
            return;
        }
        restoreSupportId(host, bundle);
    }
}
