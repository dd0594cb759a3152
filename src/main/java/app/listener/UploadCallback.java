/*
 * Upload hooks that take a file path, media post, media type, an extra object, a message id and a
 * PlatformShareCallback. There are foreground and background variants, each with a deprecated
 * legacy form that has no upload type, plus a cancellation notice.
 */
package app.listener;

import app.share.callback.PlatformShareCallback;

/**
 * 上传回调
 */
public interface UploadCallback {
    void uploadFile(String path, String mediaPost, String mediaType, Object extra, int uploadType, long messageId, PlatformShareCallback callback);

    @Deprecated
    void uploadFileLegacy(String path, String mediaPost, String mediaType, Object extra, long messageId, PlatformShareCallback callback);

    void uploadFileInBackground(String path, String mediaPost, String mediaType, Object extra, int uploadType, long messageId, PlatformShareCallback callback);

    @Deprecated
    void uploadFileInBackgroundLegacy(String path, String mediaPost, String mediaType, Object extra, long messageId, PlatformShareCallback callback);

    void onUploadCancel();
}
