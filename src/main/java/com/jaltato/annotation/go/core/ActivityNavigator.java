package com.jaltato.annotation.go.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the generated page builders: a builder sets the context and fills mBundle, then start
 * opens targetClass with that bundle as the intent extras, which the target reads back through
 * the same builder.
 */
public class ActivityNavigator {
    protected Class<?> targetClass;
    protected Context context;
    protected Bundle mBundle;

    public Bundle getBundle() {
        return mBundle;
    }

    public Intent buildIntent() {
        Intent intent = new Intent(context, targetClass);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Opens the target page. Without a context (the context setter not called) nothing happens.
     */
    public void start() {
        if (context == null || targetClass == null) {
            return;
        }
        context.startActivity(buildIntent());
    }

    /**
     * Opens the target page for a result when the context is an Activity; from any other context
     * the page is opened plainly.
     */
    public void startForResult(int requestCode) {
        if (context == null || targetClass == null) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(buildIntent(), requestCode);
        } else {
            context.startActivity(buildIntent());
        }
    }
}
