/*
 * Keeps one shared registry of download records keyed by package name, plus a list of APK files
 * found on storage, and links the two. register reuses any record already held for a package;
 * otherwise, when a scanned APK has the same package, it marks the new record finished at 100%
 * with that file's path before storing it. loadLocalDownloads clears all three collections and
 * rescans storage, so records registered earlier are dropped and must be registered again.
 * pauseAll and the package intent listener walk the same map, and a record's installed step calls
 * back into removeApkFileByPackage.
 */
package com.caltetia.yaya.module.common.download;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.framework.common.utils.Logger;
import com.caltetia.yaya.YaYaApliction;
import app.intent.IntentListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class ApkDownloadManager {

    /**
     * Keyed by packageName, so at most one record is held per name; a null package name also maps
     * to a single entry.
     */
    Map<String, DownLoadInfo> downloadsByPackage = new HashMap<String, DownLoadInfo>();
    /**
     * Filled by ApkFileScanner in loadLocalDownloads, read by register, and shrunk by
     * removeApkFileByPackage when a record is installed or reset to normal.
     */
    List<ApkFileInfo> apkFiles = new ArrayList<ApkFileInfo>();

    List<DownLoadInfo> pendingDownloads = new ArrayList<DownLoadInfo>();    //未有下载记录

    private static ApkDownloadManager instance;

    /**
     * Created lazily on first call, so every caller shares the same map and lists.
     */
    public static ApkDownloadManager getInstance() {
        if (instance == null) {
            instance = new ApkDownloadManager();
        }
        return instance;
    }

    private ApkDownloadManager() {

    }

    /**
     * 注册下载任务 将下载对象 注册到列表中
     *
     * @param downloadInfo
     * @return
     */
    public DownLoadInfo register(DownLoadInfo downloadInfo) {    //注册下载对象
        if (downloadInfo == null) {
            return null;
        }
        // An existing record wins: the passed object is not stored and callers must use the
        // returned one. For example, registering two objects for the same package returns the
        // first one both times.
        if (downloadsByPackage.containsKey(downloadInfo.packageName)) {
            return downloadsByPackage.get(downloadInfo.packageName);
        }

        String packageErr = downloadInfo.packageName;    //安装包包名

        // Matching a scanned APK makes a file already on storage show as downloaded but not
        // installed. Progress is forced to 100 and the path comes from the scan; only the first
        // match is used.
        if (packageErr != null) {
            for (ApkFileInfo afi : apkFiles) {
                if (packageErr.equals(afi.packageName)) {
                    downloadInfo.state = DownLoadInfo.STATE_FINISH;    //下载完成（但是未安装）
                    downloadInfo.progress = 100;
                    downloadInfo.filepath = afi.filePath;
                    break;
                }
            }
        }

        downloadsByPackage.put(downloadInfo.packageName, downloadInfo);
        return downloadInfo;
    }

    /**
     * 本地检查下载情况
     */
    public void loadLocalDownloads() {
        apkFiles.clear();
        pendingDownloads.clear();
        downloadsByPackage.clear();

        ApkFileScanner scanner = new ApkFileScanner();

        // The scan reads storage on the calling thread. It replaces the list object rather than
        // filling the cleared one, so an earlier reference to apkFiles does not see the new
        // entries.
        apkFiles = scanner.scanApkFiles(YaYaApliction.getInstance());    //查询本地下载的安装包

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                final List<DownLoadInfo> dbDownloads = null;    //当前下载列表

                if (dbDownloads != null && dbDownloads.size() > 0) {
                    pendingDownloads.addAll(dbDownloads);
                    for (DownLoadInfo info : pendingDownloads) {
                        String path = info.filepath;
                        if (!TextUtils.isEmpty(path) && path.endsWith(".tmp")) {
                            File localFile = new File(info.filepath);
                            if (info.pausePosition > 0 && localFile.exists()) {
                                long localFileSize = localFile.length();
                                if(info.pausePosition < localFileSize){    //下载的文件较大----
                                    long totalFileSize = (info.pausePosition*100) / info.progress;    //文件总大小
                                    info.pausePosition = localFileSize;
                                    info.progress = (int)((localFileSize*100) / totalFileSize);
                                    Logger.e("ApkCheckManager","----数据库大小和文件大小不一致");
                                    info.saveDownStateToDb();
                                }
                            }
                        }

                        if(DownLoadInfo.STATE_DOWNING.equals(info.state)){    //将正在下载的状态，改变成暂停状态
                            info.state = DownLoadInfo.STATE_PAUSE;
                        }
                        downloadsByPackage.put(info.packageName, info);
                    }
                }

            }
        };
        thread.start();
    }

    /**
     * Only records in the downloading state are paused; others keep their state. Each pause
     * cancels that record's task and notifies its listeners.
     */
    public void pauseAll() {    //全部暂停
        if (downloadsByPackage.size() > 0) {
            Set<String> keySet = downloadsByPackage.keySet();
            for (String key : keySet) {
                DownLoadInfo info = downloadsByPackage.get(key);
                if (info.state.equals(DownLoadInfo.STATE_DOWNING)) {
                    info.pause();
                }
            }
        }
    }

    /**
     * 检查本地是否有已下载的包列表，如果有 从列表中删除此包
     *
     * @param packageName
     */
    public void removeApkFileByPackage(String packageName) {
        // A null name or empty list does nothing. Otherwise only the first APK entry with that
        // package name is removed, and duplicates scanned from other files stay.
        if (packageName == null || apkFiles == null || apkFiles.size() == 0) {
            return;
        }
        for (ListIterator<ApkFileInfo> it = apkFiles.listIterator(); it.hasNext(); ) {
            ApkFileInfo afi = it.next();
            if (packageName.equals(afi.packageName)) {
                it.remove();
                break;
            }
        }
    }

    /**
     * 根据包名 检查本机是否已有安装此应用
     *
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(String packageName) {
        // A package manager lookup failure, such as the package not being installed, is caught and
        // printed, leaving packageInfo null so the method returns false. Null or empty names
        // return false without a lookup.
        if (!TextUtils.isEmpty(packageName)) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = YaYaApliction.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return packageInfo != null;
        } else {
            return false;
        }
    }

    /**
     * Reads intents whose data string starts with package:, taking the text after the colon, e.g.
     * package:com.example.app gives com.example.app. Only a registered record still in the
     * finished state is moved to installed; paused, downloading or already installed records are
     * left alone.
     */
    public IntentListener packageReceiver = new IntentListener() {    //更改启动和安装状态

        @Override
        public void onIntentResult(Intent intent) {
            if (intent != null) {
                try {
                    String data = intent.getDataString();
                    String pkg = "";

                    if (data != null && data.startsWith("package:")) {
                        int index = data.indexOf(":");
                        pkg = data.substring(index + 1).trim();
                    }
                    if (!TextUtils.isEmpty(pkg) && downloadsByPackage.containsKey(pkg)) {    //已有下载记录
                        DownLoadInfo info = downloadsByPackage.get(pkg);
                        if (info != null && info.state.equals(DownLoadInfo.STATE_FINISH)) {    //处于未安装的状态
                            info.installed();
                        }
                    }
                } catch (Exception e) {
                    // Any failure inside the handler is printed and swallowed, so it never reaches
                    // the intent dispatcher.
                    e.printStackTrace();
                }

            }
        }
    };

}
