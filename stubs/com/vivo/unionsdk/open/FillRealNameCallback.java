/* Stand-in for the vivo union SDK (not served by any registry): the real-name check's status. */
package com.vivo.unionsdk.open;

public interface FillRealNameCallback {
    void onRealNameStatus(int status);
}
