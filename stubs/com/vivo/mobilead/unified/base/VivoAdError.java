/* Stand-in for the vivo ad SDK (not served by any registry): why an ad or the init failed. */
package com.vivo.mobilead.unified.base;

public class VivoAdError {
    public static final int NOT_INITIALIZED = 1;
    public static final int NO_POSITION_ID = 2;

    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + code + ", msg=" + msg + "}";
    }
}
