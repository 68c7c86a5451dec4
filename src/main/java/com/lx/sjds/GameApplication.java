/*
 * The app's Application: hands the channel's ids to LxSdkApi before any activity starts. The ids
 * are placeholders for this build.
 */
package com.lx.sjds;

import android.app.Application;

import com.lx.vivolib.LxSdkApi;

public class GameApplication extends Application {
    public static final String APP_ID = "105500001";
    public static final String MEDIA_ID = "a1b2c3d4e5f60718293a4b5c6d7e8f90";
    public static final String SPLASH_ID = "splash0001";
    public static final String BANNER_ID = "banner0001";
    public static final String REWARD_ID = "reward0001";
    public static final String VIDEO_INTERSTITIAL_ID = "videointer0001";
    public static final String IMAGE_INTERSTITIAL_ID = "imginter0001";
    public static final String UMENG_KEY = "5f0000000000000000000001";

    @Override
    public void onCreate() {
        super.onCreate();
        LxSdkApi.initSDk(this, APP_ID, MEDIA_ID, BuildConfig.DEBUG, SPLASH_ID, BANNER_ID, REWARD_ID,
                VIDEO_INTERSTITIAL_ID, IMAGE_INTERSTITIAL_ID, UMENG_KEY);
    }
}
