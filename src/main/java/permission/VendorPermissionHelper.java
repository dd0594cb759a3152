package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks at launch for the runtime permissions the app works with: first the phone state (device
 * id headers) and storage (pictures, downloads), then the location (city of the user).
 * Devices before Android 6 grant them at install, so nothing is asked there.
 */
public class VendorPermissionHelper {

    private static final int REQUEST_FIRST = 1001;
    private static final int REQUEST_SECOND = 1002;

    private static final String[] FIRST_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] SECOND_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * True when any of the permissions is not granted yet.
     */
    public static boolean needsRequest(Activity activity) {
        return !missing(activity, FIRST_PERMISSIONS).isEmpty() || !missing(activity, SECOND_PERMISSIONS).isEmpty();
    }

    public static void requestPermissions(Activity activity) {
        request(activity, FIRST_PERMISSIONS, REQUEST_FIRST);
    }

    public static void requestSecondPermissions(Activity activity) {
        request(activity, SECOND_PERMISSIONS, REQUEST_SECOND);
    }

    private static void request(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = missing(activity, permissions);
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    private static List<String> missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return missing;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
