/*
 * The library's log: messages go to android.util.Log only while IS_DEBUG is on (initSDk sets it
 * from the app's debug flag).
 */
package com.lx.vivolib.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LxSdk";
    public static boolean IS_DEBUG = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (IS_DEBUG) {
            Log.e(tag, msg);
        }
    }
}
