/*
 * Checks and requests the single permission needed to read videos, chosen by API level, and reads
 * the grant results for request code 3.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    public static final int REQUEST_CODE = 3;

    private static String getPermission() {
        // API 33 and later split storage access into media permissions, so older devices ask for
        // READ_EXTERNAL_STORAGE instead.
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static boolean hasPermissions(Activity activity) {
        return activity.checkSelfPermission(getPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity) {
        activity.requestPermissions(new String[]{getPermission()}, REQUEST_CODE);
    }

    public static boolean isGranted(int[] grantResults) {
        // An empty results array, as when the request is interrupted, counts as refused.
        return (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    public static void onRequestResult(Activity activity, int[] grantResults) {
        Logger.info(activity + " granted: " + isGranted(grantResults));
    }
}
