package com.cytabex.yaya.support.app.module.guide.activity;

import android.content.Context;
import android.os.Bundle;

import com.jaltato.annotation.go.core.a_2;
import com.jaltato.annotation.go.core.c_2;
import com.jaltato.log.b_2;

/**
 * Builds the start of GuidePageActivity and carries its flag through a Bundle.
 */
public class GuidePageBuilder extends a_2 {

    private c_2 serializer;

    public GuidePageBuilder() {
        this.serializer = c_2.a();
        this.u = GuidePageActivity.class;
    }

    /**
     * Must be called before setFlag. Each call replaces the Bundle, dropping values set earlier.
     */
    public GuidePageBuilder from(Context host) {
        this.s = host;
        this.mBundle = new Bundle();
        return this;
    }

    public GuidePageBuilder setFlag(int flag) {
        if (mBundle == null) {
            b_2.k("null == mBundle, you should call method [from] first");
        } else {
            // This key must match the one read in extractFlag exactly.
            serializer.a(mBundle, "java.lang.Integer", "<_#$;_>mFlag", flag);
        }

        return this;
    }

    /**
     * Writes host.flag into the given bundle, the reverse of extractFlag. A null host or bundle
     * only logs.
     */
    public void inject(GuidePageActivity host, Bundle bundle) {
        if (host == null) {
            b_2.k("null == host");
            return;
        }
        if (bundle == null) {
            b_2.k("null == bundle");
            return;
        }

        this.mBundle = bundle;
        this.setFlag(host.flag);
    }

    public int extractFlag(GuidePageActivity host, Bundle bundle) {

        // On a null host or bundle this returns 0 and leaves host.flag unchanged.
        if (host == null) {
            b_2.k("null == host");
            return 0;
        }
        if (bundle == null) {
            b_2.k("null == bundle");
            return 0;
        }

        host.flag = (int) serializer.a(bundle, "java.lang.Integer", "<_#$;_>mFlag");
        return host.flag;
    }

    public void restore(GuidePageActivity host, Bundle bundle) {

        if (host == null) {
            b_2.k("null == host");
            return;
        }
        if (bundle == null) {
            b_2.k("null == bundle");
            return;
        }

        this.extractFlag(host, bundle);
    }
}
