/*
 * Builds the app's storage folder paths as string constants, fixed once when the class loads from
 * the external storage directory. Each path nests under rootDir, some two levels deep, and nothing
 * here creates the folders.
 */
package base;

import android.os.Environment;

import java.io.File;

/**
 * The app's storage folders on external storage: every cache, page, preference and saved-file folder
 * lies below {@link #rootDir}.
 */
public class BaseManager {

    /**
     * Being static final, this is read only once at class load, and every other path below is
     * built from it.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "yaya";
    public static final String cacheDir = rootDir + File.separator + "cache";
    public static final String recyclerDir = cacheDir + File.separator + "recycler";
    public static final String pageDir = rootDir + File.separator + "page";
    /**
     * Nested two levels deep: with external storage at S, this is S/yaya/page/ad.
     */
    public static final String adCacheDir = pageDir + File.separator + "ad";
    public static final String preferenceDir = rootDir + File.separator + "preference";
    public static final String annotationDir = rootDir + File.separator + "annotation";
    public static final String videoDir = rootDir + File.separator + "video";
    public static final String callbackDir = rootDir + File.separator + "callback";
    public static final String weiboHolderDir = cacheDir + File.separator + "weibo_holder";
    public static final String weiboListDir = cacheDir + File.separator + "weibo_list";
    public static final String crashDir = rootDir + File.separator + "crash";
    public static final String saveImageDir = rootDir + File.separator + "images";
}
