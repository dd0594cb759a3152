/*
 * Receives download percentages and error reports flagged by a boolean.
 */
package com.caltetia.yaya.module.common.download;

public interface DownloadCallback {

    public void onProgress(int progress);

    public void onError(boolean fileExist);
}
