/*
 * The launch screen's flags, kept across launches in the app's SharedPreferences: privacy terms
 * accepted, permissions already requested once, and a permission denied by the user.
 */
package com.lx.vivolib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreUtil {
    private static final String PREFS = "lx_vivolib";
    private static final String KEY_PRIVACY = "privacy";
    private static final String KEY_REQ_PERMISSION = "req_permission";
    private static final String KEY_USER_DENIED_PERMISSION = "user_denied_permission";

    /**
     * All three flags share one private preferences file, looked up by name on every call.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isPrivacy(Context context) {
        // False by default, so a fresh install, or one whose data was cleared, asks for consent
        // again.
        return prefs(context).getBoolean(KEY_PRIVACY, false);
    }

    public static void setPrivacy(Context context, boolean agreed) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so a
        // following isPrivacy already sees it.
        prefs(context).edit().putBoolean(KEY_PRIVACY, agreed).apply();
    }

    public static boolean isPermissionRequested(Context context) {
        // False until setPermissionRequested(true) is called, and it stays set across launches.
        return prefs(context).getBoolean(KEY_REQ_PERMISSION, false);
    }

    public static void setPermissionRequested(Context context, boolean requested) {
        prefs(context).edit().putBoolean(KEY_REQ_PERMISSION, requested).apply();
    }

    public static boolean getUserDeniedPermission(Context context) {
        // False unless a denial was stored; setUserDeniedPermission(false) clears it.
        return prefs(context).getBoolean(KEY_USER_DENIED_PERMISSION, false);
    }

    public static void setUserDeniedPermission(Context context, boolean denied) {
        prefs(context).edit().putBoolean(KEY_USER_DENIED_PERMISSION, denied).apply();
    }
}
