package provider;

import app.video.VideoHolder;

/**
 * A screen that holds the video its fragments (detail, related, famous vote) show: the fragments'
 * name for a VideoHolder, whose video they read and store the loaded detail back into.
 */
public interface VideoProvider extends VideoHolder {
}
