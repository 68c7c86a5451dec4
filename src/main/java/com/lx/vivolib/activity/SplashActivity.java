/*
 * Runs the launch screen. It gates start-up on privacy consent, may explain and request
 * phone-state and storage permissions, and then loads a vivo splash ad. When the ad fails, is
 * skipped or times out, it opens the activity class named in this activity's "jump" meta-data.
 * Every route through consent and permissions ends in loadAd, and the ad listener's ending
 * callbacks all end in toNextActivity. PreUtil flags carry state across launches: privacy
 * agreement, whether permissions were already requested, and whether the user denied one.
 */
package com.lx.vivolib.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lx.vivolib.LxSdkApi;
import com.lx.vivolib.R;
import com.lx.vivolib.dialog.PermissionDialog;
import com.lx.vivolib.dialog.PrivateDialog;
import com.lx.vivolib.util.LogUtil;
import com.lx.vivolib.util.PreUtil;
import com.lx.vivolib.util.SDKUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    public SplashActivity(){}
    private static final String TAG = SplashActivity.class.getSimpleName();

    private static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    private static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private static final int PERMISSION_REQUEST_CODE = 1024;

    /**
     * Current ad instance. loadAd destroys any earlier one before replacing it, and onDestroy
     * releases the last one.
     */
    private UnifiedVivoSplashAd splashAd;
    private ViewGroup mContainerView;
    /**
     * Set by onAdReady and cleared when the ad ends, so it is non-null only while an ad view is
     * held for display. onBackPressed relies on this to decide whether back is honoured.
     */
    private View adView;
    private ImageView iv_age;

    static final int HANDLER_MSG_CALLJAVA = 1000;

    private boolean isForceMain = false;
    private UnifiedVivoSplashAdListener unifiedVivoSplashAdListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdShow() {
            LogUtil.d(TAG, "onAdShow");
        }

        // Failure, skip and time-out are handled the same way: detach the ad view if one was
        // received, hide the container, then leave for the next activity.
        @Override
        public void onAdFailed(@NonNull VivoAdError vivoAdError) {
            LogUtil.d(TAG, "onAdFailed: " + vivoAdError.getMsg());
            if (adView != null) {
                adView.setVisibility(View.GONE);
                mContainerView.removeView(adView);
                mContainerView.setVisibility(View.GONE);
                adView = null;
            }

            toNextActivity();
        }

        // Stores the received view and hands it to showAd at once, so the ad is displayed as soon
        // as it is ready.
        @Override
        public void onAdReady(@NonNull View splashView) {
            LogUtil.d(TAG, "onAdReady");
            adView = splashView;
            if (splashAd.getPrice() > 0) {
                // 竞价价格在此未被使用
            } else {
                String priceLevel = splashAd.getPriceLevel();
                if (!TextUtils.isEmpty(priceLevel)) {
                }
            }
            showAd();
        }

        @Override
        public void onAdClick() {
            LogUtil.d(TAG, "onAdClick");
        }

        @Override
        public void onAdSkip() {
            LogUtil.d(TAG, "onAdSkip");
            if (adView != null) {
                adView.setVisibility(View.GONE);
                mContainerView.removeView(adView);
                mContainerView.setVisibility(View.GONE);
                adView = null;
            }

            toNextActivity();
        }

        @Override
        public void onAdTimeOver() {
            LogUtil.d(TAG, "onAdTimeOver");
            if (adView != null) {
                adView.setVisibility(View.GONE);
                mContainerView.removeView(adView);
                mContainerView.setVisibility(View.GONE);
                adView = null;
            }

            toNextActivity();
        }
    };
    private AdParams adParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        iv_age = this.findViewById(R.id.iv_age);
        iv_age.setImageResource(R.drawable.ym_age_m16);

        mContainerView = findViewById(R.id.container_splash_ad_view);

        // When consent is already stored, the ad SDK is initialised directly. Otherwise the
        // consent callback drives the same permission and login steps, and refusing closes the
        // activity.
        boolean isAgreePolicy = PreUtil.isPrivacy(this);

        if(isAgreePolicy){
            LxSdkApi.initAdSdk();
            checkPermission();
            LxSdkApi.login(this);
        } else {
            LxSdkApi.showPricacy(this, new PrivateDialog.OnResultListener() {
                @Override
                public void onResult(boolean isAgree) {
                    if(isAgree){
                        checkPermission();
                        LxSdkApi.initVivoUnionSdk();
                        LxSdkApi.onPrivacyAgreed(SplashActivity.this);
                        LxSdkApi.login(SplashActivity.this);

                    } else {
                        SplashActivity.this.finish();
                    }
                }
            });
        }
    }


    private void checkPermission(){
        // The stored flag is set just before the system permission request. So once permissions
        // have been asked for in any launch, the explanation dialog is skipped and the ad loads
        // directly.
        final boolean permissionRequested = PreUtil.isPermissionRequested(SplashActivity.this);
        if(permissionRequested){
            loadAd();
        }else {
            PermissionDialog.openPermissionDialog(SplashActivity.this, new PermissionDialog.OnResultListener() {
                @Override
                public void onResult(boolean ret) {
                    // Confirming goes on to the system request; declining loads the ad without
                    // asking.
                    if(ret){
                        checkAndRequestPermission();
                    } else {
                        loadAd();
                    }
                }
            });
        }
    }


    /**
     * Builds request parameters with a 5000 ms fetch timeout. Only an exact
     * SCREEN_ORIENTATION_LANDSCAPE request maps to splash orientation 2. Portrait, unspecified or
     * sensor-based values all get 1.
     */
    private void initAdParams() {
        AdParams.Builder builder = new AdParams.Builder(LxSdkApi.mSplashId);
        builder.setFetchTimeout(5000);
        builder.setWxAppid(LxSdkApi.mAppId);

        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }
        adParams = builder.build();
    }

    protected void loadAd() {
        // Called here as well as in onCreate, so every route that loads an ad passes through SDK
        // initialisation.
        LxSdkApi.initAdSdk();
        // Releases any earlier instance so that only one ad object is held at a time.
        if(splashAd != null){
            splashAd.destroy();
        }
        initAdParams();
        splashAd = new UnifiedVivoSplashAd(SplashActivity.this, unifiedVivoSplashAdListener, adParams);
        splashAd.loadAd();
    }

    protected void showAd() {
        // Does nothing if no view has been received. removeAllViews ensures the container holds
        // only this ad view.
        if (adView != null) {
            mContainerView.setVisibility(View.VISIBLE);
            mContainerView.removeAllViews();
            mContainerView.addView(adView);
        }
    }
    @Override
    public void onBackPressed() {
        // While an ad view is held, back presses are swallowed. Before an ad arrives, or after it
        // ends, back behaves normally.
        if (adView == null) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForceMain = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd.destroy();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void toNextActivity() {
        Intent intent = null;
        // The target is a fully qualified class name read from this activity's meta-data key
        // "jump". If it is empty or Class.forName throws, no intent is built, nothing is started
        // and this activity stays open.
        String jump = SDKUtils.getActivityMetaData(this, "jump");
        LogUtil.e(TAG, "toNextActivity:" + jump);
        if (!TextUtils.isEmpty(jump)) {
            Class<?> jumpClass = null;
            try {
                jumpClass = Class.forName(jump);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (jumpClass != null) {
                intent = new Intent(this, jumpClass);
            }
        }
        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * Once a denial has been recorded, no permissions are checked. The list stays empty and the ad
     * loads at once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();

        boolean userDeniedPermission = PreUtil.getUserDeniedPermission(this);
        if (!userDeniedPermission) { // 如果用户屏蔽过权限，不再申请
            if (checkSelfPermission(PERMISSION_READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(PERMISSION_READ_PHONE_STATE);
            }

            if (checkSelfPermission(PERMISSION_WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(PERMISSION_WRITE_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(PERMISSION_READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(PERMISSION_READ_EXTERNAL_STORAGE);
            }
        }

        if (lackedPermission.size() != 0) { // 存在未授权的权限，请求授权
            // The requested flag is saved before asking, so later launches skip the explanation
            // dialog in checkPermission. For example, if only WRITE_EXTERNAL_STORAGE is missing, a
            // one-element array is requested with code 1024.
            PreUtil.setPermissionRequested(this, true);
            String[] request = new String[lackedPermission.size()];
            lackedPermission.toArray(request);
            requestPermissions(request, PERMISSION_REQUEST_CODE);
            LogUtil.e(TAG, "requestPermissions");
        } else {
            LogUtil.e(TAG, "lackedPermission.size() == 0");
            loadAd();
        }
    }

    /**
     * Returns false at the first denied entry and records the denial, which stops
     * checkAndRequestPermission from asking again in later launches. An empty result array counts
     * as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResult) {
        LogUtil.e(TAG, "hasAllPermissionsGranted");
        for (int res : grantResult) {
            // 如果有权限没有被授权
            if (res == PackageManager.PERMISSION_DENIED) {
                PreUtil.setUserDeniedPermission(this, true);
                return false;
            }
        }
        return true;
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.e(TAG, "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches load the ad, so the outcome matters only for its side effect. Because of
        // short-circuiting, hasAllPermissionsGranted runs, and can record a denial, only when the
        // request code is 1024.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            loadAd();
        } else {
            loadAd();
        }
    }


}
