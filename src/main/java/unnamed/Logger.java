/*
 * Thin wrapper over android.util.Log that writes every level under one fixed tag; log(String) is
 * an alias for info.
 */
package unnamed;

import android.util.Log;

public class Logger {

    private static final String TAG = "Dalderel";

    public static void log(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }

    public static void log(String message) {
        info(message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void trace() {
        // Index 1 skips trace() itself, so the caller's class and method are logged.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.v(TAG, caller.getClassName() + "." + caller.getMethodName());
    }
}
