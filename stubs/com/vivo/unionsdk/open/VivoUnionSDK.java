/*
 * Stand-in for the vivo union SDK (account, real-name check, exit dialog; not served by any
 * registry, and a sign-in service is not rebuilt). login signs in a local account once the SDK was
 * started and privacy consent is known, else the login is cancelled. The real-name check answers
 * realNameStatus.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static final String LOCAL_UID = UUID.randomUUID().toString();

    /** The status the real-name check reports (0: the user is verified). */
    public static int realNameStatus = 0;

    private static String appId;
    private static boolean privacyAgreed;
    private static VivoAccountCallback accountCallback;

    public static void initSdk(Context context, String id, boolean debug, VivoConfigInfo config) {
        appId = id;
        privacyAgreed = config.isPassPrivacy();
        Log.i(TAG, "initSdk " + id + " passPrivacy=" + privacyAgreed);
    }

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        if (accountCallback == null) {
            return;
        }
        if (appId != null && privacyAgreed) {
            accountCallback.onVivoAccountLogin("vivo_" + LOCAL_UID.substring(0, 8), LOCAL_UID, UUID.randomUUID().toString());
        } else {
            accountCallback.onVivoAccountLoginCancel();
        }
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleInfo " + roleInfo);
    }

    public static void queryMissOrderResult(String uid) {
        Log.i(TAG, "queryMissOrderResult " + uid);
    }

    public static void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        callback.onRealNameStatus(realNameStatus);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
