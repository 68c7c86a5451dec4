/* Stand-in for the vivo ad SDK (not served by any registry): the splash ad's events. */
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoSplashAdListener {
    void onAdShow();

    void onAdFailed(VivoAdError error);

    void onAdReady(View splashView);

    void onAdClick();

    void onAdSkip();

    void onAdTimeOver();
}
