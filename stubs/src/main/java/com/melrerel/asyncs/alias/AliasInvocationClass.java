/*
 * Stand-in for the push SDK and its server, which can't be had here: it does their work on this
 * device, in the SDK's own preferences file.
 */
package com.melrerel.asyncs.alias;

import com.melrerel.MelrerelManager;

public class AliasInvocationClass {

    private static final String ALIAS = "device_alias";

    public static void setDeviceAliasAsync(DeviceAliasCallback callback, String alias) {
        MelrerelManager.setConfiguration(ALIAS, alias);
        callback.SetAliasCallback(true);
    }

    public static void getDeviceAliasAsync(DeviceAliasCallback callback) {
        callback.GetAliasCallback(MelrerelManager.getSharedPreferences().getString(ALIAS, ""));
    }

    public static void removeDeviceAliasAsync(DeviceAliasCallback callback) {
        MelrerelManager.getSharedPreferences().edit().remove(ALIAS).apply();
        callback.RemoveAliasCallback(true);
    }
}
