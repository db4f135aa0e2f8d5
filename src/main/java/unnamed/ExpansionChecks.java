/*
 * Reports whether the main expansion file for the installed version code exists in the app's OBB
 * directory.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class ExpansionChecks {

    public static boolean isExpansionAvailable(Context context) {
        try {
            String packageName = context.getPackageName();
            int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            // For version code 12 the name is main.12. followed by the package name and .obb.
            return new File(context.getObbDir(), "main." + versionCode + "." + packageName + ".obb").exists();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(e);
            return false;
        }
    }
}
