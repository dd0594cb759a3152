package imageoptions;

import com.framework.library.imageloader.core.DisplayImageOptions;

/**
 * Display options of the view image loader (com.framework.library.imageloader.core.ImageLoader)
 * for the old screens: the default set, sets with a placeholder picture, and the sets of the
 * photo viewer for still pictures and GIFs.
 */
public class ImageOptions {

    private static DisplayImageOptions defaultOptions;

    /**
     * Cached in memory and on disk, no placeholder.
     */
    public static DisplayImageOptions getDefaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return defaultOptions;
    }

    /**
     * Cached in memory and on disk; defaultRes shows while loading, for an empty url and when
     * loading fails. 0 means no placeholder.
     */
    public static DisplayImageOptions createOptions(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Still pictures of the photo viewer. Type 0 is the viewer's default: the view is cleared
     * before the picture loads, which is then cached in memory and on disk. No other type is
     * known, so every type gets these options.
     */
    public static DisplayImageOptions getImageOptions(int type) {
        return new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * GIFs of the photo viewer: like getImageOptions, but kept on disk only, since the frames of
     * a GIF are too large for the memory cache.
     */
    public static DisplayImageOptions getGifOptions(int type) {
        return new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
    }
}
