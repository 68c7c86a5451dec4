/*
 * Stand-in for the vivo ad SDK's manager (the real SDK is not served by any registry): init
 * succeeds when the config has a media id, and ads load only after a successful init.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private boolean initialized;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        initialized = !TextUtils.isEmpty(config.getMediaId());
        if (initialized) {
            callback.suceess();
        } else {
            callback.failed(new VivoAdError(VivoAdError.NOT_INITIALIZED, "media id is empty"));
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
