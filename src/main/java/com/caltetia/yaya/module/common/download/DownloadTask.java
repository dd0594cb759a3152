/*
 * Downloads an APK over HTTP on an AsyncTask worker thread. download takes the first DownLoadInfo
 * and runs ApkDownloader. The downloader streams the body into a .tmp file under SAVE_DIR,
 * resuming from pausePosition with a Range header, and renames it to .apk once progress reaches
 * 100. Progress flows through the callback to publishProgress, so handleProgress runs on the UI
 * thread and updates currentTask. Errors are posted to the main handler, which calls
 * currentTask.error. The shared DownLoadInfo is read and written by both threads: the read loop
 * checks isRunning to stop early and stores pausePosition after each write.
 */
package com.caltetia.yaya.module.common.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.framework.common.utils.Logger;

import app.AppManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;

public class DownloadTask extends AsyncTask<DownLoadInfo, Integer, Object> {

    private final static String TAG = "DownloadTask";
    /**
     * Sixty seconds in milliseconds, used for both the connect and the read timeout.
     */
    private final static int TIME_OUT = 1000 * 60;// 超时时间
    private Context context;
    /**
     * Bytes read per loop pass in downloadViaHttpUrl; downloadViaHttpClient uses its own 1024.
     */
    private int bufferSize = 4096;
    public final static String TEMP_SUFFIX = ".tmp";
    public final static String APK_SUFFIX = ".apk";
    /**
     * Ends with a separator so a file name can be appended directly; computed once when the class
     * loads.
     */
    public final static String SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "yaya" + File.separator + "apk" + File.separator;
    /**
     * Set by download on the worker thread and read by handleProgress and the error runnable on
     * the main thread.
     */
    private DownLoadInfo currentTask;// 当前任务

    public DownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(DownLoadInfo... downLoadInfos) {
        return download(downLoadInfos);
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
        handleProgress(values);
    }

    /**
     * 下载
     */
    protected Object download(DownLoadInfo... downLoadInfos) {
        // Only the first element is used; with a null array currentTask keeps whatever it held
        // before.
        if (downLoadInfos != null) {
            currentTask = downLoadInfos[0];
        }

        // The download runs synchronously on the worker thread, so doInBackground returns only
        // after the transfer ends, and its result is always null.
        new ApkDownloader(currentTask, new DownloadCallback() {
            @Override
            public void onProgress(int progress) {
                publishProgress(progress);
            }

            @Override
            public void onError(final boolean fileExist) {
                // Runs currentTask.error on the main thread 20 ms later rather than on the worker
                // thread that hit the error.
                AppManager.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentTask.error(fileExist);
                    }
                }, 20L);
            }
        }).downloadViaHttpUrl();

        return null;
    }

    /**
     * 处理下载进度
     */
    protected void handleProgress(final Integer... values) {

        // Only the first published value is used; the callback publishes one percentage at a time.
        int progress = values[0];

        Logger.w(TAG, "-----onProgressUpdate--progress =" + progress);

        // At 100, finish is called on every such update; otherwise the state changes only if the
        // stored progress is not already 100 and differs, e.g. stored 40 and new 41 stores 41 and
        // notifies "downing", while a new 40 does nothing.
        if (progress == 100) {
            currentTask.progress = progress;
            currentTask.finish(context);
        } else if (currentTask.progress != 100 && currentTask.progress != progress) {
            currentTask.progress = progress;
            currentTask.notifyStateChange("downing");
        }
    }

    class ApkDownloader {

        /**
         * Copied once at construction, so later changes to downLoadInfo.url are not seen.
         */
        String url;// URL
        DownLoadInfo downLoadInfo;

        DownloadCallback callback;

        /**
         * 初始化
         */
        public ApkDownloader(DownLoadInfo downLoadInfo, DownloadCallback callback) {
            this.downLoadInfo = downLoadInfo;
            this.url = downLoadInfo.url;
            this.callback = callback;
        }

        /**
         * 取得保存目录下的文件 文件必须位于保存目录内
         */
        private File fileInSaveDir(String name) throws IOException {
            // Both paths are canonicalised, so a name whose "../" parts resolve outside SAVE_DIR
            // throws IllegalArgumentException; in downloadViaHttpUrl that is caught as a plain
            // Exception and reported as onError(false).
            File target = new File(SAVE_DIR + name);
            String base = new File(SAVE_DIR).getCanonicalPath() + File.separator;
            if (!target.getCanonicalPath().startsWith(base)) {
                throw new IllegalArgumentException("invalid file name: " + name);
            }
            return target;
        }

        /**
         * 下载
         */
        public void downloadViaHttpUrl() {
            // Reports a non-200/206 status or a non-IO exception as onError(false), and an
            // IOException or OutOfMemoryError as onError(true).
            HttpURLConnection conn = null;
            InputStream instream = null; // 网上文件输入流
            BufferedInputStream bis = null; // 缓冲输入流
            RandomAccessFile raf = null;
            byte[] data = new byte[bufferSize];// 数据缓冲

            int totalReadedCount = 0;
            // pausePosition is the byte offset writing starts at; downloadedLength counts resumed
            // bytes too, so percentages cover the whole file.
            long pausePosition = 0;
            long fileLength;
            long downloadedLength = 0;
            int progress;

            try {
                URL u = new URL(url);
                conn = (HttpURLConnection) u.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(TIME_OUT);
                conn.setReadTimeout(TIME_OUT);

                // 无论APK文件是否存在都重新下载 如果路径不存在则新建
                File file = new File(SAVE_DIR);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Any finished APK of the same title is deleted before the request, while the .tmp
                // is kept so a paused download can resume.
                File apkFile = fileInSaveDir(downLoadInfo.title + APK_SUFFIX);
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                File tmpFile = fileInSaveDir(downLoadInfo.title + TEMP_SUFFIX);
                if (!tmpFile.exists()) {
                    tmpFile.createNewFile();
                }
                if (downLoadInfo.pausePosition > 0) {
                    pausePosition = downLoadInfo.pausePosition;
                    downloadedLength = downLoadInfo.pausePosition;
                    // E.g. 5000 bytes already saved gives "bytes=5000-", asking for everything
                    // from offset 5000.
                    String range = "bytes=" + pausePosition + "-";//告诉服务器请求的区
                    conn.setRequestProperty("Range", range);
                }

                conn.connect();
                int code = conn.getResponseCode();
                Logger.e(TAG, "----downloadApk  code =" + code);
                // 206 means the range was honoured; 200 means the full body is coming.
                if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {

                    // A 200 reply ignores the range, so the offset is reset and setLength(0) below
                    // truncates the old partial file.
                    if (code == HttpURLConnection.HTTP_OK) {
                        // 服务器返回完整文件 从头开始写
                        pausePosition = 0;
                        downloadedLength = 0;
                    }
                    int contentLength = conn.getContentLength();
                    // The total is the remaining length plus the offset, e.g. 5000 resumed and
                    // 15000 sent gives 20000; an unknown length becomes -1.
                    fileLength = contentLength < 0 ? -1 : contentLength + pausePosition;
                    Logger.e(TAG, "----下载总长度 =" + fileLength);

                    instream = conn.getInputStream();
                    downLoadInfo.filepath = tmpFile.getAbsolutePath();
                    raf = new RandomAccessFile(tmpFile, "rw");
                    // Truncates the temp file to exactly the resume point before seeking there, so
                    // writing continues right after the last stored byte.
                    raf.setLength(pausePosition);
                    raf.seek(pausePosition);
                    bis = new BufferedInputStream(instream);
                    progress = 0;
                    // Holds the last reported percentage, so the callback fires only when the
                    // whole percent rises.
                    int preProgress = 0;// 控制progress变化过于频繁

                    // 边读边写
                    while ((totalReadedCount = bis.read(data, 0, bufferSize)) != -1) {

                        // Clearing isRunning stops the transfer here; finally still closes
                        // streams, and the saved pausePosition lets a later run resume.
                        if (!downLoadInfo.isRunning) {
                            // 说明状态被修改了 跳出
                            return;
                        }

                        raf.write(data, 0, totalReadedCount);
                        downloadedLength += totalReadedCount;
                        // 将进度保存到对象 为暂停继续来做点文章
                        downLoadInfo.pausePosition = downloadedLength;
                        // E.g. 10000 of 20000 bytes gives 50; with an unknown length it stays 0
                        // until the stream ends.
                        progress = fileLength > 0 ? (int) ((downloadedLength * 100 / fileLength)) : 0;
                        progress = (progress > 100) ? 100 : progress;
                        if (progress > preProgress) {
                            preProgress = progress;
                            if (callback != null) {
                                callback.onProgress(progress);
                            }
                        }
                    }

                    // 长度未知时 读到流末尾即视为完成
                    if (fileLength < 0) {
                        preProgress = 100;
                        if (callback != null) {
                            callback.onProgress(100);
                        }
                    }

                    // 正常下载完
                    if (preProgress == 100) {
                        File temp = fileInSaveDir(downLoadInfo.title + TEMP_SUFFIX);
                        String newName = fileInSaveDir(downLoadInfo.title + APK_SUFFIX).getPath();
                        temp.renameTo(new File(newName));
                        downLoadInfo.filepath = newName;
                    }

                } else {
                    if (callback != null) {
                        callback.onError(false);
                    }
                }

            } catch (IOException e) {

                e.printStackTrace();
                if (callback != null) {
                    callback.onError(true);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(false);
                }
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                if (callback != null) {
                    callback.onError(true);
                }
                e.printStackTrace();
            } finally {
                // Cleanup failures are only printed and never reach the callback.
                try {
                    if (conn != null)
                        conn.disconnect();
                    if (bis != null)
                        bis.close();
                    if (raf != null)
                        raf.close();
                    if (instream != null)
                        instream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 通过HttpClient下载
         */
        public void downloadViaHttpClient() {
            // Same flow through Apache HttpClient: the status decides, the temp file is written
            // from pausePosition and renamed at 100, but errors are only printed and onError is
            // never called.
            InputStream instream = null; // 网上文件输入流
            BufferedInputStream bis = null; // 缓冲输入流
            RandomAccessFile raf = null;
            byte[] data = new byte[1024];// 数据缓冲
            HttpClient client = null;
            GetMethod getMethod = null;
            int totalReadedCount = 0;
            long pausePosition = 0;
            int fileLength;
            long downloadedLength = 0;
            int progress;
            try {
                client = new HttpClient();
                getMethod = new GetMethod(url);

                if (downLoadInfo.pausePosition > 0) {
                    pausePosition = downLoadInfo.pausePosition;
                    downloadedLength = downLoadInfo.pausePosition;
                    getMethod.setRequestHeader("Range", "bytes=" + pausePosition + "-");//告诉服务器请求的区
                }

                int code = client.executeMethod(getMethod);
                Logger.e(TAG, "----downloadApk  code =" + code);
                if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {

                    // The length comes from the fully read response body array, so the whole body
                    // is held in memory.
                    fileLength = getMethod.getResponseBody().length;
                    instream = getMethod.getResponseBodyAsStream();

                    // Only shows a toast when external storage is not mounted; the download still
                    // proceeds.
                    if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(context, "no sdcard", Toast.LENGTH_LONG).show();
                    }

                    File file = new File(SAVE_DIR);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    File apkFile = fileInSaveDir(downLoadInfo.title + APK_SUFFIX);
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }

                    File tmpFile = fileInSaveDir(downLoadInfo.title + TEMP_SUFFIX);
                    if (!tmpFile.exists()) {
                        tmpFile.createNewFile();
                    }

                    downLoadInfo.filepath = tmpFile.getAbsolutePath();// 路径赋值

                    raf = new RandomAccessFile(tmpFile, "rw");
                    // Seeks to the resume offset without truncating the file first.
                    raf.seek(pausePosition);
                    bis = new BufferedInputStream(instream);
                    progress = 0;
                    int preProgress = 0;

                    while ((totalReadedCount = bis.read(data, 0, 1024)) != -1) {

                        if (!downLoadInfo.isRunning) {
                            return;
                        }

                        raf.write(data, 0, totalReadedCount);
                        downloadedLength += totalReadedCount;
                        downLoadInfo.pausePosition = downloadedLength;
                        progress = (int) ((downloadedLength * 100 / fileLength));
                        // Capped at 100, since downloadedLength includes resumed bytes while
                        // fileLength counts only this response body.
                        progress = (progress > 100) ? 100 : progress;
                        if (progress > preProgress) {
                            preProgress = progress;
                            if (callback != null) {
                                callback.onProgress(progress);
                            }
                        }
                    }

                    // 正常下载完
                    if (preProgress == 100) {
                        File temp = fileInSaveDir(downLoadInfo.title + TEMP_SUFFIX);
                        String newName = fileInSaveDir(downLoadInfo.title + APK_SUFFIX).getPath();
                        temp.renameTo(new File(newName));
                        downLoadInfo.filepath = newName;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                // Besides closing the streams, releaseConnection frees the connection held by the
                // GET method.
                try {
                    if (bis != null)
                        bis.close();
                    if (raf != null)
                        raf.close();
                    if (instream != null)
                        instream.close();
                    if (getMethod != null)
                        getMethod.releaseConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
