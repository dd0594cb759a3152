package com.caltetia.share;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.share.callback.OtherLoginCallback;
import app.share.callback.PlatformShareCallback;

/**
 * Common part of the platform share managers: the activity they work from, the callbacks that
 * receive share and login outcomes, and a worker thread for preparing shares.
 */
public abstract class BaseShareManager {

    protected Activity activity;
    protected PlatformShareCallback shareCallback;
    protected OtherLoginCallback loginCallback;
    protected ExecutorService executor = Executors.newSingleThreadExecutor();

    public void setShareCallback(PlatformShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void setLoginCallback(OtherLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    protected String formatTitle(String title) {
        return title == null ? "" : title;
    }

    protected String formatSummary(String summary) {
        return summary == null ? "" : summary;
    }

    protected String formatTargetUrl(String targetUrl) {
        return targetUrl == null ? "" : targetUrl;
    }

    /**
     * Shown on the UI thread, since shares are prepared on the executor.
     */
    protected void showToast(final String message) {
        final Activity a = activity;
        if (a == null) {
            return;
        }
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(a.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A share that did not complete. The callback has no failure method, so a failure is reported
     * as a cancel too.
     */
    protected void notifyShareResult(boolean cancelled) {
        if (shareCallback != null) {
            shareCallback.onShareCancel();
        }
    }

    protected void notifyShareComplete(Platform platform, int shareType, long bussinessId, boolean isVideo) {
        if (shareCallback != null) {
            shareCallback.onShareComplete(platform);
        }
    }

    /**
     * A login that ended without an account, cancelled or failed.
     */
    protected void notifyLoginResult(boolean cancelled) {
        if (loginCallback != null) {
            loginCallback.onLoginEnd();
        }
    }

    protected void notifyLoginSuccess(OtherLogin login) {
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(login);
        }
    }

    /**
     * The local file behind a share image: a File as it is, a String that is no web address as a
     * path, and a web address as its copy in the image pipeline's disk cache, if it was loaded
     * before. Anything else gives null.
     */
    protected File resolveImageFile(Activity activity, Object image) {
        if (image instanceof File) {
            return (File) image;
        }
        if (!(image instanceof String) || ((String) image).length() == 0) {
            return null;
        }
        String path = (String) image;
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return new File(path);
        }
        if (!ImagePipelineFactory.hasBeenInitialized()) {
            return null;
        }
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(
                DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(path)), activity));
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }
}
