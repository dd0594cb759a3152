package com.cytabex.yaya.support.qiniu;

import uploader.UploadTaskManager;

/**
 * Holds the one uploader that sends diary images and audio to Qiniu, so every screen queues its
 * tasks on the same uploader.
 */
public class QiniuHelper {

    private static QiniuHelper instance;

    private UploadTaskManager uploader;

    public static QiniuHelper getInstance() {
        if (instance == null) {
            synchronized (QiniuHelper.class) {
                if (instance == null) {
                    instance = new QiniuHelper();
                }
            }
        }
        return instance;
    }

    private QiniuHelper() {
    }

    /**
     * Created on the first call.
     */
    public synchronized UploadTaskManager getUploader() {
        if (uploader == null) {
            uploader = new UploadTaskManager();
        }
        return uploader;
    }
}
