/*
 * A static facade that gathers the vivo union SDK (privacy, login, real-name check, exit dialog),
 * the vivo ad SDK (reward video, interstitial and banner ads) and Umeng analytics behind one set
 * of calls. All state lives in static fields, so there is one instance per process. The expected
 * order is: initSDk with the Application stores every id and starts the union SDK once privacy is
 * accepted; initAdSdk starts the ad manager; then initAdsApi with the game Activity stores that
 * Activity, attaches the banner container and preloads a video interstitial. Every ad, Umeng and
 * exit call reads mContext, so it only works after initAdsApi.
 */
package com.lx.vivolib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lx.vivolib.dialog.PrivateDialog;
import com.lx.vivolib.util.LogUtil;
import com.lx.vivolib.util.PreUtil;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class LxSdkApi {
    private static final String TAG = LxSdkApi.class.getSimpleName();

    /**
     * Set by initSDk and used for the privacy check and for union and ad SDK startup, which need
     * an Application rather than an Activity.
     */
    private static Application mApplication;
    private static boolean mDebug=false;
    public static  String UmAppId;
    /**
     * The Activity given to initAdsApi; it stays null until then, and ad loads, ad shows, Umeng
     * init and the exit dialog all pass it on.
     */
    private static Activity mContext;
    public static String mAppId;
    private static String mMediaId;
    public static String mBannerId;
    public static String mRewardId;
    public static String mVideoIterId;
    public static String mImgInterId;
    public static String mSplashId;

    /**
     * Set by initAdsApi to the Activity itself, cast to this interface; it is told once per closed
     * reward ad whether the reward was earned.
     */
    private static  OnRewaredListener onRewaredListener;

   public static interface OnRewaredListener{
       void onReward(boolean isReward);
   }

    /**
     * Created and attached to the window by initAdsApi; banner callbacks put the ad view into it
     * and closeBanner empties it.
     */
    private static FrameLayout mBannerContainer;

    private static View mBannerView;
    private static int age = 12;

    private static VivoConfigInfo config;


    /**
     * preInit always runs, but the full UMConfigure.init only runs if PreUtil reports the privacy
     * terms as accepted; logging is then turned off and encryption on.
     */
    public static void initUmengSDK(){
        UMConfigure.preInit(mContext, UmAppId ,"");
        if (PreUtil.isPrivacy(mContext)) {
            UMConfigure.init(mContext, UMConfigure.DEVICE_TYPE_PHONE, UmAppId);
        }

        UMConfigure.setLogEnabled(false);
        // 启用加密
        UMConfigure.setEncryptEnabled(true);
    }

    /**
     * 激励视频
     */
    private static UnifiedVivoRewardVideoAd mRewardVideoAd;
    private static  AdParams.Builder mRewardBuilder;
    /**
     * Set true when a reward ad becomes ready and false when loading fails; a close does not reset
     * it, so after a shown ad it stays true until the next failure.
     */
    private static boolean isRewardLoaded=false;
    /**
     * Cleared when an ad becomes ready, set by onRewardVerify and handed to the listener on close,
     * so an ad closed before verification reports false.
     */
    private static boolean isReward = false;

    public static  boolean isIsRewardLoaded()
    {
        return isRewardLoaded;
    }
    /**
     * Each call builds a new builder and a new ad, replacing any earlier one; there is no preload,
     * because onAdReady shows the ad as soon as it arrives.
     */
    private static void loadRewardAd()
    {
        mRewardBuilder = new AdParams.Builder(mRewardId);
        mRewardBuilder.setWxAppid(mAppId);
        mRewardVideoAd = new UnifiedVivoRewardVideoAd(mContext, mRewardBuilder.build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                isRewardLoaded=true;

                LogUtil.d("reward onAdReady");
                // Resetting here keeps a reward earned on an earlier ad from carrying over to this
                // one.
                isReward =false;
                if (mRewardVideoAd!=null)
                {
                    mRewardVideoAd.showAd(mContext);
                }


            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                isRewardLoaded=false;
                LogUtil.d("reward onAdFailed:"+vivoAdError.toString());
                if (onRewaredListener!=null)
                    onRewaredListener.onReward(false);

            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdShow() {
                LogUtil.d("reward onAdShow");
            }

            @Override
            public void onAdClose() {
                LogUtil.d("reward onAdClose");
                // The listener is null if initAdsApi never ran, and then a close is only logged.
                if (onRewaredListener!=null)
                    onRewaredListener.onReward(isReward);

            }

            @Override
            public void onRewardVerify() {
                LogUtil.d("reward onRewardVerify");
                isReward = true;
            }
        });
        mRewardVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                LogUtil.d("reward onVideoStart");
            }

            @Override
            public void onVideoPause() {
                LogUtil.d("reward onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                LogUtil.d("reward onVideoPlay");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                LogUtil.d("reward vivoAdError:"+vivoAdError.toString());
            }

            @Override
            public void onVideoCompletion() {
                LogUtil.d("reward onVideoCompletion");
            }

            @Override
            public void onVideoCached() {
            }
        });
        // The field is assigned before loadAd starts, so onAdReady finds mRewardVideoAd set when
        // it calls showAd.
        mRewardVideoAd.loadAd();
    }
    /**
     * 加载激励视频，加载成功后显示
     */
    public static void showRewardAd()
    {
        // Loading and showing are one step: the ad appears once ready, and the result arrives
        // later through OnRewaredListener.onReward.
        loadRewardAd();
    }


    public static void setOnRewaredListener(OnRewaredListener listener )
    {
        onRewaredListener = listener;
    }
    /**
     * 插屏广告
     */

    private static AdParams imageAdParams;
    private static AdParams videoAdParams;
    private static UnifiedVivoInterstitialAd vivoInterstitialAd;
    /** Whether vivoInterstitialAd is an image interstitial, which shows through showAd. */
    private static boolean isImgInterstitial;
    /**
     * One listener is shared by image and video interstitials. A failure nulls vivoInterstitialAd
     * so the next showInterstitialAd reloads, and a close always starts a new video interstitial,
     * whichever kind was shown.
     */
    private static UnifiedVivoInterstitialAdListener interstitialAdListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
            // 插屏广告加载成功
            LogUtil.e(TAG, "onAdReady");
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            // 插屏广告加载失败
            LogUtil.e(TAG, "onAdFailed: " + error.toString());
            vivoInterstitialAd = null;
        }

        @Override
        public void onAdClick() {
            // 插屏广告点击
            LogUtil.e(TAG, "onAdClick");
        }

        @Override
        public void onAdShow() {
            // 插屏广告曝光
            LogUtil.e(TAG, "onAdShow");
        }

        @Override
        public void onAdClose() {
            // 插屏广告关闭，重新加载视频插屏
            LogUtil.e(TAG, "onAdClose");
            loadVideoInterstitialAd();
        }
    };

    /**
     * Shared by both interstitial kinds; it only logs playback events.
     */
    private static MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            LogUtil.e(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            LogUtil.e(TAG, "onVideoPause");
        }

        @Override
        public void onVideoPlay() {
            LogUtil.e(TAG, "onVideoPlay");
        }

        @Override
        public void onVideoError(VivoAdError error) {
            LogUtil.e(TAG, "onVideoError: " + error.toString());
        }

        @Override
        public void onVideoCompletion() {
            LogUtil.e(TAG, "onVideoCompletion");
        }

        @Override
        public void onVideoCached() {
            LogUtil.e(TAG, "onVideoCached");
        }
    };


    /**
     * 初始化视频插屏广告
     */
    private static void initVideoInterstitialAd() {
        // 初始化插屏广告参数类
        AdParams.Builder videoBuilder = new AdParams.Builder(mVideoIterId);
        // Unlike the banner and reward params, these carry only the placement id, with no wx app
        // id.
        videoAdParams = videoBuilder.build();
    }

    /**
     * 初始化图片插屏广告
     */
    private static void initImgInterstitialAd() {
        // 初始化插屏广告参数类
        AdParams.Builder imageBuilder = new AdParams.Builder(mImgInterId);
        imageAdParams = imageBuilder.build();
    }

    /**
     * 加载图片插屏广告
     */
    public static void loadImgInterstitialAd() {
        // Builds fresh params and replaces vivoInterstitialAd, so any earlier loaded interstitial
        // is dropped.
        initImgInterstitialAd();
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(mContext, imageAdParams, interstitialAdListener);
        isImgInterstitial = true;
        vivoInterstitialAd.loadAd();
        vivoInterstitialAd.setMediaListener(mediaListener);
    }

    /**
     * 加载视频插屏广告
     */
    public static void loadVideoInterstitialAd() {
        // Called at startup from initAdsApi, after each interstitial close and from
        // showInterstitialAd when no ad object exists.
        initVideoInterstitialAd();
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(mContext, videoAdParams, interstitialAdListener);
        isImgInterstitial = false;
        vivoInterstitialAd.loadVideoAd();
        vivoInterstitialAd.setMediaListener(mediaListener);
    }

    /**
     * 显示广告，没有可用广告时重新加载
     */
    public static void showInterstitialAd() {
        LogUtil.d("showInterstitialAd");
        // The field is non-null from the moment a load starts until a failure clears it. After a
        // failure, the first call only starts a load and shows nothing; a later call shows the ad.
        if (vivoInterstitialAd != null && isImgInterstitial) {
            vivoInterstitialAd.showAd();
        } else if (vivoInterstitialAd != null) {
            vivoInterstitialAd.showVideoAd(mContext);
        } else {
            loadVideoInterstitialAd();
        }
    }




    public static AdParams adBannerParams;
    private static UnifiedVivoBannerAd mBannerAd;

    /**
     * 初始化广告
     */
    private static void initBanner() {
        AdParams.Builder builder;
        builder = new AdParams.Builder(mBannerId);
        builder.setWxAppid(mAppId);
        // The banner SDK refreshes the creative every 30 seconds without further calls.
        builder.setRefreshIntervalSeconds(30);

        adBannerParams = builder.build();
    }
    /**
     * The context is cast to Activity, so it must be one. Only the exact
     * SCREEN_ORIENTATION_LANDSCAPE request takes the first branch; for example, with gravity
     * BOTTOM a landscape screen gets a wrap-width banner centered at the bottom, while any other
     * orientation value gets a full-width strip at the bottom.
     */
    private static void addBannerViewToContentView(Context context, int gravity) {
        mBannerContainer = new FrameLayout(context);
        ViewGroup mRootView = (ViewGroup) ((Activity) context)
                .getWindow().getDecorView().getRootView();
        if (((Activity) context).getRequestedOrientation() ==
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams framLayoutParamTmp = new FrameLayout
                    .LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout
                            .LayoutParams.WRAP_CONTENT);
            framLayoutParamTmp.gravity = Gravity.CENTER_HORIZONTAL | gravity;
            mRootView.addView(mBannerContainer, framLayoutParamTmp);
        } else {
            FrameLayout.LayoutParams framLayoutParamTmp = new FrameLayout
                    .LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout
                            .LayoutParams.WRAP_CONTENT);
            framLayoutParamTmp.gravity = gravity;
            mRootView.addView(mBannerContainer, framLayoutParamTmp);
        }
    }

    /**
     * 加载广告
     */
    public static void showBannerAd() {
        // Params are rebuilt and any previous banner is destroyed before the new one is made, so
        // only one banner ad is live at a time.
        initBanner();
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        mBannerAd = new UnifiedVivoBannerAd(mContext, adBannerParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdShow() {
                //广告曝光回调
                LogUtil.e("banner onAdShow");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {

                //广告失败回调
                LogUtil.e("banner onAdFailed:"+vivoAdError.toString());
            }

            @Override
            public void onAdReady(View view) {
                //广告展示回调
                mBannerView = view;
                LogUtil.e("banner onAdReady:");
                // Clearing first means a new or refreshed ad replaces the old view instead of
                // stacking beside it.
                mBannerContainer.removeAllViews();
                if (mBannerView!=null)
                {
                    mBannerContainer.addView(mBannerView);
                }
            }

            @Override
            public void onAdClick() {
                //广告点击回调
                LogUtil.e("banner onAdClick:");
            }

            @Override
            public void onAdClose() {
                //广告关闭回调
                LogUtil.e("banner onAdClose:");
            }
        });
        mBannerAd.loadAd();
    }


    /**
     * Only the view is removed; mBannerAd stays alive until the next showBannerAd destroys it.
     * This throws if initAdsApi has not created the container.
     */
    public static void closeBanner()
    {
        mBannerContainer.removeAllViews();
    }



    public static   void initAdsApi(Activity context,int bannerGravity)
    {
        // mContext must be set before loadVideoInterstitialAd, which builds the ad with it. Each
        // call attaches another banner container and points mBannerContainer at the newest one.
        mContext = context;
        addBannerViewToContentView(context,bannerGravity);
        // The cast throws ClassCastException unless the Activity implements OnRewaredListener, and
        // the interstitial preload and GDT init below then never run.
        setOnRewaredListener((OnRewaredListener) context);
        loadVideoInterstitialAd();
        // GDT is initialised with mAppId, the same id passed to the union SDK.
        GDTAdSdk.init(context,mAppId);
    }

    /**
     * 初始化SDk
     * @param mediaId 广告SDK初始化需要
     */

    public static void initSDk(Application context,String appid,String mediaId,boolean debug,String splashId,String bannerId,String rewardId,String videoInterId,String imgInterId,String umengId)
    {
        // Only the union SDK is started here, and only if privacy was already accepted; otherwise
        // the caller runs initVivoUnionSdk after consent. The ad SDK always needs a separate
        // initAdSdk call.
        mMediaId = mediaId;
        mDebug=debug;
        mAppId  = appid;
        mApplication =  context;
        mSplashId = splashId;
        mBannerId = bannerId;
        mRewardId = rewardId;
        mVideoIterId = videoInterId;
        mImgInterId = imgInterId;
        UmAppId = umengId;
        // Debug logging in LogUtil follows the same flag passed to the SDKs.
        LogUtil.IS_DEBUG = debug;
        boolean isPassPrivacy = PreUtil.isPrivacy(mApplication);

        if (isPassPrivacy) {
            initVivoUnionSdk();
        }
    }

    /**
     * init vivo with isPassPrivacy
     */
    public static void initVivoUnionSdk() {
        // The flag is read again rather than passed in, so calling this right after consent is
        // recorded sends true to the SDK.
        boolean isPassPrivacy = PreUtil.isPrivacy(mApplication);
        LogUtil.e("isPassPrivay:"+isPassPrivacy+" isDebug:"+mDebug);
        VivoConfigInfo sdkConfig = new VivoConfigInfo();
        sdkConfig.setPassPrivacy(isPassPrivacy);
        VivoUnionSDK.initSdk(mApplication, mAppId, mDebug,sdkConfig);
    }

    /**
     * Reads mMediaId and mApplication, so initSDk must have run first.
     */
    public static void initAdSdk() {

        // 广告SDK拓展的接口
        VCustomController vCustomController = new VCustomController() {
            @Override
            public boolean isCanUseLocation() {
                // Every permission query answers true; location and IMEI fall back to the base
                // class values.
                return true;
            }

            @Override
            public VLocation getLocation() {
                return super.getLocation();
            }

            @Override
            public boolean isCanUsePhoneState() {
                return true;
            }

            @Override
            public String getImei() {
                return super.getImei();
            }

            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return true;
            }

            @Override
            public boolean isCanPersonalRecommend() {
                return true;
            }

            @Override
            public boolean isCanUseImsi() {
                return true;
            }

            @Override
            public boolean isCanUseApplist() {
                return true;
            }
        };

        VAdConfig config = new VAdConfig.Builder()
                .setMediaId(mMediaId) // 媒体ID
                .setDebug(mDebug)
                .setCustomController(vCustomController)
                .build();
        // The outcome is only logged and no flag is kept, so later ad calls do not wait for or
        // check this init.
        VivoAdManager.getInstance().init(mApplication, config, new VInitCallback() {
            @Override
            public void suceess() {
                LogUtil.e(TAG, "vivo Ads suceess");

            }

            @Override
            public void failed(VivoAdError vivoAdError) {


                LogUtil.e(TAG, "vivo Ads failed:"+vivoAdError.toString());
            }
        });

    }


    /**
     * The lifecycle hooks onResume, onPause and onDestory have empty bodies, so calling them has
     * no effect.
     */
    public static void onResume()
    {
    }

    public static void onPause()
    {
    }


    public static void onDestory()
    {
    }

    public static void onPrivacyAgreed(Activity activity){
        // Forwards the user's consent to the union SDK.
        VivoUnionSDK.onPrivacyAgreed(activity);

    }

    public static void login(Activity activity)
    {

        // The callback is registered before login starts so the result is not missed. On success
        // it reports role info built from fixed strings, shows a toast, queries missed orders for
        // the uid and then starts the real-name flow.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String uid, String authToken) {
                // 登录成功,包含uid和用户名等

                // 填写账号信息
                VivoRoleInfo accountInfo = new VivoRoleInfo("角色ID", "角色等级", "角色名称", "区服ID", "区服名称");
                // 上报角色信息
                VivoUnionSDK.reportRoleInfo(accountInfo);
                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();

                VivoUnionSDK.queryMissOrderResult(uid);

                fillRealName(activity);


            }

            @Override
            public void onVivoAccountLogout(int i) {
                // 退出登录
            }

            @Override
            public void onVivoAccountLoginCancel() {
                // 取消登录

            }
        });
        VivoUnionSDK.login(activity);

    }


    public static void showPricacy(Activity context, PrivateDialog.OnResultListener listener)
    {

        // The dialog and its outcome are handled by PrivateDialog; the caller learns the choice
        // through the listener.
        PrivateDialog.openPrivateDialog(context,listener);
    }

    public static void exit()
    {
        LogUtil.e("exit");
        // Shows the union SDK exit dialog on mContext; cancel does nothing, and confirm kills the
        // process.
        VivoUnionSDK.exit(mContext, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                // 取消退出游戏
            }

            @Override
            public void onExitConfirm() {
                // 退出游戏

                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }


    /**
     * 进行实名，并提示实名结果
     */
    private static void fillRealName(Activity activity) {
        // Statuses 0 to 5 each show their own toast; any other value shows nothing.
        VivoUnionSDK.fillRealNameInfo(activity, new FillRealNameCallback() {
            @Override
            public void onRealNameStatus(int status) {
                switch (status) {
                    case 0:
                        Toast.makeText(activity, "用户已实名制", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(activity, "实名制成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(activity, "实名制失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(activity, "实名状态未知", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Toast.makeText(activity, "apk版本不支持，请去应用商店更新vivo服务安全插件", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        Toast.makeText(activity, "非vivo手机不支持", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

}
