package app.share.qq;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether an app is installed on the device, by its package name.
 */
public class QqInstallChecker {

    public static boolean isAppInstalled(String packageName, Context context) {
        if (packageName == null || context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
