package com.cytabex.yaya.support.qiniu;

import uploader.UploadTaskManager;

/**
 * Holds the one task manager that uploads album pictures to Qiniu, shared by the upload service
 * and the screens that watch its progress.
 */
public class QiniuManager {

    private static QiniuManager instance;

    private UploadTaskManager uploadTaskManager;

    public static QiniuManager getInstance() {
        if (instance == null) {
            synchronized (QiniuManager.class) {
                if (instance == null) {
                    instance = new QiniuManager();
                }
            }
        }
        return instance;
    }

    private QiniuManager() {
    }

    /**
     * Created on the first call.
     */
    public synchronized UploadTaskManager getUploadTaskManager() {
        if (uploadTaskManager == null) {
            uploadTaskManager = new UploadTaskManager();
        }
        return uploadTaskManager;
    }
}
