/*
 * LLActivity's debug log, off until the game turns it on.
 */
package com.beldavel.LLActivity.util;

import android.util.Log;

public class LLCustomDebug {
    private static boolean enable = false;

    public static void setEnable(boolean value) {
        enable = value;
    }

    public static void logDebug(String tag, String msg) {
        if (enable) {
            Log.d(tag, msg);
        }
    }
}
