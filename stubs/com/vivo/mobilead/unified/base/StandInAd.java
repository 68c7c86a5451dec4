/*
 * Part of the stand-in for the vivo ad SDK (not served by any registry), shared by its ad kinds:
 * a load answers on the main thread, as the real SDK does, with a failure before a successful
 * VivoAdManager.init or for an empty position id, and with a ready ad otherwise; none after destroy.
 */
package com.vivo.mobilead.unified.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdManager;

public abstract class StandInAd {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final AdParams params;
    /** Set by an ad's destroy(): a load still under way then answers nothing. */
    protected boolean destroyed;

    protected StandInAd(AdParams params) {
        this.params = params;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (!VivoAdManager.getInstance().isInitialized()) {
                onLoadFailed(new VivoAdError(VivoAdError.NOT_INITIALIZED, "ad SDK not initialized"));
            } else if (TextUtils.isEmpty(params.getPositionId())) {
                onLoadFailed(new VivoAdError(VivoAdError.NO_POSITION_ID, "position id is empty"));
            } else {
                onLoaded();
            }
        });
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(VivoAdError error);
}
