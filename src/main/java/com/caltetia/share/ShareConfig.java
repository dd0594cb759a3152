/*
 * Central constants for the share module: event ids, per-platform app keys and secrets, size
 * limits and a tree of storage directories, plus a static slot holding the Application. The
 * directory paths are built once, when the class is initialised, from the external storage
 * directory. After that each path is a fixed string. ShareDialog reads SINA_APP_KEY,
 * SHARE_EVENT_ID and the stored Application.
 */
package com.caltetia.share;

import android.app.Application;
import android.os.Environment;

import java.io.File;

public class ShareConfig {
    public static final String SHARE_EVENT_ID = "p_share";//分享统计事件id

    public static final String REPORT_EVENT_ID = "jz.reinforce.share.report";//统计事件id

    // 申请QQ appId
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";

    public static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";

    public static final String SINA_CALLBACK_URL = "http://sns.whalecloud.com/sina2/callback";

    public static final int THUMBNAIL_SIZE = 400;

    public static final int MAX_SHARE_COUNT = 2;


    /**
     * Read during class initialisation; with a root of /storage/emulated/0, SHARE_IMAGE_DIR
     * becomes that root plus the app folder, then /image/share.
     */
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();

    public static final String APP_ROOT_DIR = EXTERNAL_STORAGE_PATH + "/YaYaSupport";

    // 图片目录
    public static final String IMAGE_DIR = APP_ROOT_DIR + "/image";

    // 存放选择过滤后的图片的目录
    public static final String IMAGE_CHOOSE_DIR = IMAGE_DIR + File.separator + "choose";

    // 存放图片处理后压缩的图片路径
    public static final String IMAGE_COMPRESS_DIR = IMAGE_DIR + File.separator + "compress";

    public static final String DEFAULT_DIR = APP_ROOT_DIR;

    // 分享图片目录
    public static final String SHARE_IMAGE_DIR = IMAGE_DIR + "/share";

    /**
     * Null until setApplication is called, so callers such as ShareDialog must check it before
     * use.
     */
    private static Application application;

    public static void setApplication(Application application) {
        ShareConfig.application = application;
    }

    public static Application getApplication() {
        return ShareConfig.application;
    }
}
