/*
 * Reads an activity's own <meta-data> entries from the manifest.
 */
package com.lx.vivolib.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class SDKUtils {

    /**
     * The string value of the activity's meta-data under key, or null when it has none.
     */
    public static String getActivityMetaData(Activity activity, String key) {
        try {
            ActivityInfo info = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
