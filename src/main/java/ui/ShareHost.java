package ui;

import app.share.callback.PlatformShareCallback;

/**
 * Implemented by an activity that opens the share panel for the fragments it holds.
 */
public interface ShareHost {
    void share(String title, String content, String url, String imageUrl, long id, PlatformShareCallback callback);
}
