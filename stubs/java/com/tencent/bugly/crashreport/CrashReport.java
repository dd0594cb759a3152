/*
 * Stand-in for Tencent Bugly's CrashReport (the Bugly SDK is not served by any registry).
 * It records nothing and sends nothing: crashes go to the platform's default handler.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private CrashReport() {
    }

    /**
     * Accepts the app id and debug flag like the SDK does, and records nothing.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
