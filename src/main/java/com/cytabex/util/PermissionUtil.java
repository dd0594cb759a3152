package com.cytabex.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionUtil {
    public static final int REQUEST_AUDIO = 1001;

    /**
     * True when recording audio is allowed. Otherwise the hint is shown, the permission is asked
     * for, and false is returned.
     */
    public static boolean checkAudioPermission(Activity activity, String hint) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ToastUtil.showShortToast(activity, hint);
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        return false;
    }
}
