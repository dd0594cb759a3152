/*
 * Wipes the app's WebView storage: two WebView databases, the webcache folder under the files
 * directory, the app's webview directory, the whole cache directory and one named preferences
 * store. Any exception is printed and swallowed, so a failure midway leaves the later steps
 * undone.
 */
package com.caltetia.yaya.module.common.webview;

import android.content.Context;

import com.framework.common.utils.FileNameUtils;
import com.caltetia.yaya.logic.manager.AppPreferences;

public class WebViewCache {
	public static final String CACHE_DIR_SUFFIX = "/webcache";

	public static String getCacheDirPath(Context context) {
		return context.getFilesDir().getAbsolutePath() + CACHE_DIR_SUFFIX;
	}

	public static void clearWebCache(Context context) {
		try {
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
			FileNameUtils.deleteDir(context.getFilesDir().getAbsolutePath() +
					CACHE_DIR_SUFFIX, false);
			FileNameUtils.deleteDir(context.getApplicationContext()
					.getDir("webview", 0).getAbsolutePath(), false);
			FileNameUtils.deleteDir(context.getApplicationContext().getCacheDir().getAbsolutePath(), false);
			new AppPreferences("com.caltetia.yaya.news").clear();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
