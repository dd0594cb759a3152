package app.video;

import com.caltetia.yaya.common.bean.Video;

/**
 *   用于 video  view 与数据的绑定
 */

public interface VideoHolder {
    /**
     * Pairs with getVideo so the bound video can be read back.
     */
    void setVideo(Video video);

    Video getVideo();
}
