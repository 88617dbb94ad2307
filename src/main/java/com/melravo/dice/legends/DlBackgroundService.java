/*
 * Lets Unity code drive app icon badges and read or reset the deep link that DlDeepLinkingActivity
 * saved. Every method works through UnityPlayer.currentActivity, so an activity must be running
 * when any of them is called.
 */
package com.melravo.dice.legends;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class DlBackgroundService {

    private static final String TAG = "DlBackgroundService";

    // Badges

    public void setDailyBonusBadgeByTimer() {
        Log.d(TAG, "Repeating notification scheduling");
        BadgeUtils.setDailyBonusBadgeByTimer(UnityPlayer.currentActivity);
    }

    public void setBadgeCount(int badgeCount) {
        Log.d(TAG, "Set badge count: " + badgeCount);
        BadgeUtils.setBadge(UnityPlayer.currentActivity, badgeCount);
    }

    public void clearBadgeCount() {
        Log.d(TAG, "Clear badge count");
        BadgeUtils.clearBadge(UnityPlayer.currentActivity);
    }

    // Deep Linking

    public String getDeepLinkData() {
        // Opens the same private preferences file that DlDeepLinkingActivity writes to, so the
        // value it returns is whatever that activity last stored.
        SharedPreferences sp = UnityPlayer.currentActivity.getSharedPreferences(SharedPreferencesKeys.DEEP_LINK_STORAGE_KEY, Context.MODE_PRIVATE);
        sp.getString(SharedPreferencesKeys.DEEP_LINK_ACTION_KEY, "");
        // An empty string means no link was stored, or the link was cleared, or the stored intent
        // had no URI.
        return sp.getString(SharedPreferencesKeys.DEEP_LINK_DATA_KEY, "");
    }

    /**
     * Overwrites both values with empty strings instead of removing the keys, so a later
     * getDeepLinkData call returns an empty string.
     */
    public void clearDeepLinkData() {
        SharedPreferences sp = UnityPlayer.currentActivity.getSharedPreferences(SharedPreferencesKeys.DEEP_LINK_STORAGE_KEY, Context.MODE_PRIVATE);
        sp.edit().putString(SharedPreferencesKeys.DEEP_LINK_ACTION_KEY, "").apply();
        sp.edit().putString(SharedPreferencesKeys.DEEP_LINK_DATA_KEY, "").apply();
    }
}
