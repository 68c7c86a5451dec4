/*
 * Holds a game callback and runs it on the thread that set it (through that thread's looper), so
 * results reach the game on its own thread. With no callback set, a call does nothing.
 */
package com.beldavel.LLActivity.util;

import android.os.Handler;
import android.os.Looper;

import com.beldavel.LLActivity.ILLLibSetCallback;

public class BeldaVelCallbackProxy {

    public enum HandlerMode {
        /** Run the callback on the thread that called setCallback. */
        SaveThread
    }

    private ILLLibSetCallback callback;
    private Handler handler;

    public void setCallback(ILLLibSetCallback callback, HandlerMode mode) {
        this.callback = callback;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void OnCallback() {
        final ILLLibSetCallback target = callback;
        if (target != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.OnCallback();
                }
            });
        }
    }

    public void OnCallback(final boolean value) {
        final ILLLibSetCallback target = callback;
        if (target != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.OnCallback(value);
                }
            });
        }
    }
}
