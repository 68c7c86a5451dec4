/*
 * Stand-in for the vivo ad SDK's banner ad (not served by any registry): once loaded it hands a
 * plain strip view; destroy() drops it.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd extends StandInAd {
    private final Activity activity;
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        super(params);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        TextView strip = new TextView(activity);
        strip.setText("广告");
        strip.setGravity(Gravity.CENTER);
        strip.setTextColor(Color.WHITE);
        strip.setBackgroundColor(Color.rgb(32, 48, 96));
        strip.setMinimumHeight(120);
        listener.onAdReady(strip);
        listener.onAdShow();
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public void destroy() {
        destroyed = true;
    }
}
