/*
 * Stand-in for the push SDK and its server, which can't be had here: it does their work on this
 * device, in the SDK's own preferences file.
 */
package com.melrerel.utils;

import android.util.Log;

import com.melrerel.MelrerelManager;

public class Utils {

    private static final String TAG = "Melrerel";

    public static void Debug(String message) {
        if (MelrerelManager.isDebug()) {
            Log.d(TAG, message);
        }
    }

    public static void DebugException(Exception e) {
        Log.e(TAG, "Exception", e);
    }
}
