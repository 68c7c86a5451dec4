/*
 * Stand-in for the vivo ad SDK (not served by any registry): what the app lets the ad SDK read.
 * By default it hands no location and no IMEI.
 */
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public abstract boolean isCanUseLocation();

    public VLocation getLocation() {
        return null;
    }

    public abstract boolean isCanUsePhoneState();

    public String getImei() {
        return null;
    }

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanPersonalRecommend();

    public abstract boolean isCanUseImsi();

    public abstract boolean isCanUseApplist();
}
