/*
 * Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here. It keeps the running
 * activity and logs each message under the tag "Unity", as the game object would receive it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String payload) {
        Log.i("Unity", gameObject + "." + method + ": " + payload);
    }
}
