package com.cytabex.yaya.support.app.module.picture.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.cytabex.yaya.support.app.module.common.view.RefreshLoadLayout;
import com.jaltato.annotation.go.core.BundleHelper;
import com.jaltato.log.AppLog;

/**
 * Fluent builder that opens PictureDetailActivity as a picture preview. Each value goes into the
 * extras under the "<_#$;_>" prefix plus the name of the activity field it fills, the keys that
 * ArgumentInjector.inject reads back.
 */
public class PicturePreviewBuilder extends com.jaltato.annotation.go.core.ActivityNavigator {

    private BundleHelper mBundleHelper = BundleHelper.getInstance();

    {
        targetClass = PictureDetailActivity.class;
    }

    /**
     * from must be called first. It starts a new bundle, which drops anything set earlier.
     */
    public PicturePreviewBuilder from(Context context) {
        this.context = context;
        mBundle = new Bundle();
        return this;
    }

    /**
     * The picture shown first.
     */
    public PicturePreviewBuilder position(int position) {
        if (null == mBundle) {
            AppLog.error("null == mBundle, you should call method [from] first");
            return this;
        }
        mBundleHelper.put(mBundle, "java.lang.Integer", "<_#$;_>startPosition", position);
        return this;
    }

    /**
     * One of PictureDetailActivity.ListType.
     */
    public PicturePreviewBuilder previewType(int previewType) {
        if (null == mBundle) {
            AppLog.error("null == mBundle, you should call method [from] first");
            return this;
        }
        mBundleHelper.put(mBundle, "java.lang.Integer", "<_#$;_>listType", previewType);
        return this;
    }

    /**
     * The load state of the list the pictures come from; the preview pages no further once that
     * list has no more data.
     */
    public PicturePreviewBuilder loadState(RefreshLoadLayout.LoadState loadState) {
        if (null == mBundle) {
            AppLog.error("null == mBundle, you should call method [from] first");
            return this;
        }
        mBundleHelper.put(mBundle, "java.lang.Boolean", "<_#$;_>reachedEnd",
                loadState == RefreshLoadLayout.LoadState.NO_MORE_DATA);
        return this;
    }

    public PicturePreviewBuilder pictures(Parcelable[] pictures) {
        if (null == mBundle) {
            AppLog.error("null == mBundle, you should call method [from] first");
            return this;
        }
        mBundle.putParcelableArray("<_#$;_>pictures", pictures);
        return this;
    }

    /**
     * Like start, with activity options such as a shared-element transition. From a context that
     * is not an Activity the options are dropped.
     */
    public void startWithOptions(Bundle options) {
        if (context == null || targetClass == null) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivity(buildIntent(), options);
        } else {
            context.startActivity(buildIntent());
        }
    }
}
