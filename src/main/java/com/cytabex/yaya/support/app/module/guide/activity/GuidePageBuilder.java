/*
 * Builds navigation to GuidePageActivity and carries its flag in a Bundle through BundleHelper
 * under one type name and key. from must be called before setFlag, since it creates the Bundle
 * that setFlag writes to; inject copies the activity's flag into a given Bundle, and extractFlag
 * and restore read it back into the activity.
 */
package com.cytabex.yaya.support.app.module.guide.activity;

import android.content.Context;
import android.os.Bundle;

import com.jaltato.annotation.go.core.ActivityNavigator;
import com.jaltato.annotation.go.core.BundleHelper;
import com.jaltato.log.AppLog;

public class GuidePageBuilder extends ActivityNavigator {

    private BundleHelper serializer;

    public GuidePageBuilder() {
        this.serializer = BundleHelper.getInstance();
        // targetClass and mBundle are inherited from ActivityNavigator.
        this.targetClass = GuidePageActivity.class;
    }

    public GuidePageBuilder from(Context host) {
        this.context = host;
        // Each from call starts a new Bundle, dropping extras set before.
        this.mBundle = new Bundle();
        return this;
    }

    public GuidePageBuilder setFlag(int flag) {
        if (mBundle == null) {
            AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            // Type name and key must match those used in extractFlag.
            serializer.put(mBundle, "java.lang.Integer", "<_#$;_>mFlag", flag);
        }

        return this;
    }

    public void inject(GuidePageActivity host, Bundle bundle) {
        if (host == null) {
            AppLog.error("null == host");
            return;
        }
        if (bundle == null) {
            AppLog.error("null == bundle");
            return;
        }

        // Adopts the given Bundle so setFlag writes the activity's flag into it.
        this.mBundle = bundle;
        this.setFlag(host.flag);
    }

    public int extractFlag(GuidePageActivity host, Bundle bundle) {

        if (host == null) {
            AppLog.error("null == host");
            return 0;
        }
        if (bundle == null) {
            AppLog.error("null == bundle");
            return 0;
        }

        // Writes the value into the activity's field as well as returning it; a null host or
        // bundle returns 0 and leaves the field as it is.
        host.flag = (int) serializer.get(bundle, "java.lang.Integer", "<_#$;_>mFlag");
        return host.flag;
    }

    public void restore(GuidePageActivity host, Bundle bundle) {

        if (host == null) {
            AppLog.error("null == host");
            return;
        }
        if (bundle == null) {
            AppLog.error("null == bundle");
            return;
        }

        // Only the side effect on host.flag is used here.
        this.extractFlag(host, bundle);
    }
}
