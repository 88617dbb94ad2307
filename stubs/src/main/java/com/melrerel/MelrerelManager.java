/*
 * Stand-in for the push SDK and its server, which can't be had here: it does their work on this
 * device, in the SDK's own preferences file.
 */
package com.melrerel;

import android.content.Context;
import android.content.SharedPreferences;

public class MelrerelManager {

    private static Context mContext;
    private static boolean mDebug;

    public static void setmContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences("melrerel", Context.MODE_PRIVATE);
    }

    public static void setConfiguration(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static void setDebug(boolean debug) {
        mDebug = debug;
    }

    public static boolean isDebug() {
        return mDebug;
    }
}
