/* Stand-in for the GDT ad SDK (not served by any registry): init keeps the app id. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
        Log.i("GDTAdSdk", "init " + appId);
    }
}
