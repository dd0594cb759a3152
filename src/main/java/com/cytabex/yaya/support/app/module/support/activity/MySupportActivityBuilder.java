package com.cytabex.yaya.support.app.module.support.activity;

import android.content.Context;
import android.os.Bundle;

public class MySupportActivityBuilder extends com.jaltato.annotation.go.core.a_2 {

    private com.jaltato.annotation.go.core.c_2 presenter;

    {
        presenter = com.jaltato.annotation.go.core.c_2.a();
    }

    public MySupportActivityBuilder() {
        super();
        u = MySupportActivity.class;
    }

    /**
     * Starts a fresh Bundle. The setters need it and do nothing until it exists.
     */
    public MySupportActivityBuilder from(Context context) {
        this.s = context;
        mBundle = new Bundle();
        return this;
    }

    public MySupportActivityBuilder setFlag(char flag) {
        if (this.mBundle == null) {
            com.jaltato.log.b_2.k("null == mBundle, you should call method [from] first");
            return this;
        }
        // restoreFlag reads this exact key, so the two strings must stay identical.
        presenter.a(this.mBundle, "java.lang.Character", "<_#$;_>mFlag", Character.valueOf(flag));
        return this;
    }

    /**
     * Swaps mBundle for the given bundle and writes the host's current flag into it.
     */
    public void inject(MySupportActivity host, Bundle bundle) {
        if (host == null) {
            com.jaltato.log.b_2.k("null == host");
            return;
        }
        if (bundle == null) {
            com.jaltato.log.b_2.k("null == bundle");
            return;
        }
        mBundle = bundle;
        setFlag(host.flag);
    }

    /**
     * Returns '\0' and leaves the host unchanged when host or bundle is null.
     */
    public char restoreFlag(MySupportActivity host, Bundle bundle) {
        char result = '\0';
        if (host == null) {
            com.jaltato.log.b_2.k("null == host");
            return result;
        }
        if (bundle == null) {
            com.jaltato.log.b_2.k("null == bundle");
            return result;
        }
        host.flag = (((Character) presenter.a(bundle, "java.lang.Character", "<_#$;_>mFlag")).charValue());
        result = host.flag;
        return result;
    }

    public void restore(MySupportActivity host, Bundle bundle) {
        if (host == null) {
            com.jaltato.log.b_2.k("null == host");
            return;
        }
        if (bundle == null) {
            com.jaltato.log.b_2.k("null == bundle");
            return;
        }
        restoreFlag(host, bundle);
    }
}
