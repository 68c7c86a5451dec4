/*
 * Part of the stand-in for the vivo ad SDK (not served by any registry), shared by the reward and
 * interstitial ads: a loaded ad is ready to show once, on a StandInAdScreen.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public abstract class StandInScreenAd extends StandInAd {
    protected MediaListener mediaListener;
    private boolean ready;

    protected StandInScreenAd(AdParams params) {
        super(params);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    protected void onLoaded() {
        ready = true;
        onReady();
    }

    protected abstract void onReady();

    /** Whether a loaded ad is there to show; it is used up by the show. */
    protected boolean takeReady() {
        boolean wasReady = ready;
        ready = false;
        return wasReady;
    }
}
