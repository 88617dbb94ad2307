/*
 * Stand-in for the push SDK and its server, which can't be had here: it does their work on this
 * device, in the SDK's own preferences file.
 */
package com.melrerel;

import android.os.Build;

import com.melrerel.asyncs.initAsync;
import com.melrerel.asyncs.optout.OptOutInvocationClass;

import java.util.Locale;

public class Melrerel {

    public static final String SESSION_START = "session_start";
    public static final String SESSION_END = "session_end";

    public enum OptOutValues {
        INBOX("inbox"),
        PUSH_TOKEN("pushToken");

        private final String mKey;

        OptOutValues(String key) {
            mKey = key;
        }

        public String getKey() {
            return mKey;
        }
    }

    public static void onStart() {
        MelrerelManager.setConfiguration(SESSION_START, Long.toString(System.currentTimeMillis()));
    }

    public static void onStop() {
        MelrerelManager.setConfiguration(SESSION_END, Long.toString(System.currentTimeMillis()));
    }

    public static boolean getPushEnableValue() {
        return !Boolean.parseBoolean(MelrerelManager.getSharedPreferences()
                .getString(OptOutInvocationClass.PUSH_OPT_OUT, "false"));
    }

    public static String getMelrerelAppID() {
        return MelrerelManager.getSharedPreferences().getString(initAsync.APP_KEY, "");
    }

    public static String getDeviceOsNumber() {
        return Build.VERSION.RELEASE;
    }

    public static String getHardwareType() {
        return Build.MODEL;
    }

    public static String getDeviceCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getDevicePlatform() {
        return "Android";
    }
}
