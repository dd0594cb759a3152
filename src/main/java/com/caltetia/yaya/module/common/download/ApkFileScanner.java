/*
 * Lists the download save directory and, for each file whose name ends in .apk, reads the package
 * name from the archive through the package manager, collecting package name and absolute path
 * pairs. Files whose package cannot be read are skipped. A missing directory, a failed listing or
 * a thrown exception returns whatever was collected so far, possibly an empty list.
 */
package com.caltetia.yaya.module.common.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.framework.common.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkFileScanner {

    public List<ApkFileInfo> scanApkFiles(Context context) {
        List<ApkFileInfo> files = new ArrayList<ApkFileInfo>();    //sd卡中的安装包列表

        File sdApkDir;
        try {
            sdApkDir = new File(DownloadTask.SAVE_DIR);
            if (sdApkDir.exists()) {
                // listFiles gives null when the path is not a readable directory, and an empty
                // list is returned then.
                File[] subFiles = sdApkDir.listFiles();
                if (subFiles == null) {
                    return files;
                }
                for (File f : subFiles) {
                    // Only the name suffix is checked, and case matters, so a file named x.APK is
                    // not scanned.
                    if (f.getName().endsWith(".apk")) {
                        String packageName = getApkPackageName(context, f);
                        if (!TextUtils.isEmpty(packageName)) {
                            ApkFileInfo afi = new ApkFileInfo();
                            afi.packageName = packageName;
                            afi.filePath = f.getAbsolutePath();
                            files.add(afi);
                            Logger.e("ApkFile","----sd卡中已下载包名="+packageName);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return files;
    }

    /**
     * Parses the archive without installing it. Returns null when there is no package manager, the
     * archive cannot be parsed, or it has no application info; the caller treats null or empty as
     * not an APK.
     */
    private String getApkPackageName(Context context, File apkFile) {
        String packageName = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if (applicationInfo != null) {
                        packageName = applicationInfo.packageName;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

}
