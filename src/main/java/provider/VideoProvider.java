package provider;

import com.caltetia.yaya.common.bean.Video;

/**
 * A screen that holds the video its fragments (detail, related, famous vote) show; the fragments
 * read it and store the loaded detail back.
 */
public interface VideoProvider {
    Video getVideo();

    void setVideo(Video video);
}
