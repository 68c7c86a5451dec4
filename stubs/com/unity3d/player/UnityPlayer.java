/*
 * Stand-in for the Unity player (the engine is not rebuilt here): a message sent to the game is
 * logged under the tag UnityPlayer as "object.method(argument)".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + argument + ")");
    }
}
