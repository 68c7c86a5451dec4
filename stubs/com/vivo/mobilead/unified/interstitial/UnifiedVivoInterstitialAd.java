/*
 * Stand-in for the vivo ad SDK's interstitial ad (not served by any registry): loadAd (image) or
 * loadVideoAd makes it ready; showAd (image) or showVideoAd then shows a plain ad screen with a
 * close button, once. An ad not yet ready, or shown by the other kind's method, shows nothing.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAdScreen;
import com.vivo.mobilead.unified.base.StandInScreenAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoInterstitialAd extends StandInScreenAd {
    private final Activity activity;
    private final UnifiedVivoInterstitialAdListener listener;
    private boolean video;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(params);
        this.activity = activity;
        this.listener = listener;
    }

    public void loadVideoAd() {
        video = true;
        loadAd();
    }

    @Override
    protected void onReady() {
        listener.onAdReady();
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public void showAd() {
        if (!video) {
            show(activity);
        }
    }

    public void showVideoAd(Activity activity) {
        if (video) {
            show(activity);
        }
    }

    private void show(Activity activity) {
        if (!takeReady()) {
            return;
        }
        new StandInAdScreen(activity, video ? "视频插屏广告" : "插屏广告", listener::onAdClose).show();
        listener.onAdShow();
        if (video && mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }
}
