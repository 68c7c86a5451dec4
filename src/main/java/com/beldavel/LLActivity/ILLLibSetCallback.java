/*
 * A callback that the game hands in; BeldaVelCallbackProxy calls it on the thread that set it.
 */
package com.beldavel.LLActivity;

public interface ILLLibSetCallback {
    void OnCallback();

    void OnCallback(boolean value);
}
