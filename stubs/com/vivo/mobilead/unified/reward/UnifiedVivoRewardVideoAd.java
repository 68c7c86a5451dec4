/*
 * Stand-in for the vivo ad SDK's reward video ad (not served by any registry): a loaded ad shows
 * a plain ad screen with a close button; once its video has run for VIDEO_MILLIS the video is
 * complete and the reward verified. The close button ends it at any time. An ad shows once.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAdScreen;
import com.vivo.mobilead.unified.base.StandInScreenAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoRewardVideoAd extends StandInScreenAd {
    public static final long VIDEO_MILLIS = 15000;

    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        super(params);
        this.listener = listener;
    }

    @Override
    protected void onReady() {
        listener.onAdReady();
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public void showAd(Activity activity) {
        if (!takeReady()) {
            return;
        }
        Runnable completion = () -> {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
            listener.onRewardVerify();
        };
        new StandInAdScreen(activity, "激励视频广告", () -> {
            handler.removeCallbacks(completion);
            listener.onAdClose();
        }).show();
        listener.onAdShow();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
        handler.postDelayed(completion, VIDEO_MILLIS);
    }
}
