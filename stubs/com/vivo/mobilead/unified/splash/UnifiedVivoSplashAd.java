/*
 * Stand-in for the vivo ad SDK's splash ad (not served by any registry): once loaded it hands a
 * plain ad view with a 跳过 button (onAdSkip); unskipped, the ad's time is over after
 * SHOW_MILLIS (onAdTimeOver). destroy() stops it. There is no bidding, so it has no price.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd extends StandInAd {
    public static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final Runnable timeOver;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        super(params);
        this.activity = activity;
        this.listener = listener;
        timeOver = () -> listener.onAdTimeOver();
    }

    @Override
    protected void onLoaded() {
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.rgb(32, 48, 96));
        TextView text = new TextView(activity);
        text.setText("广告");
        text.setTextColor(Color.WHITE);
        text.setTextSize(32);
        view.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button skip = new Button(activity);
        skip.setText("跳过");
        skip.setOnClickListener(v -> {
            handler.removeCallbacks(timeOver);
            listener.onAdSkip();
        });
        view.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        listener.onAdReady(view);
        listener.onAdShow();
        handler.postDelayed(timeOver, SHOW_MILLIS);
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public int getPrice() {
        return 0;
    }

    public String getPriceLevel() {
        return null;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(timeOver);
    }
}
