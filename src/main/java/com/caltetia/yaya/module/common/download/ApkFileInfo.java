/*
 * Holds an app package name paired with an APK file path.
 */
package com.caltetia.yaya.module.common.download;

/**
 * apk信息类
 */
public class ApkFileInfo {

    public String packageName;

    public String filePath;
}
