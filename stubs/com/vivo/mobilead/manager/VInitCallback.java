/* Stand-in for the vivo ad SDK (not served by any registry): the outcome of VivoAdManager.init. */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
