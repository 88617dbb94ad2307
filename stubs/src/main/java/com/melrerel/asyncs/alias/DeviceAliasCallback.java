/*
 * Stand-in for the push SDK and its server, which can't be had here: it does their work on this
 * device, in the SDK's own preferences file.
 */
package com.melrerel.asyncs.alias;

public interface DeviceAliasCallback {
    void SetAliasCallback(Boolean result);

    void GetAliasCallback(String alias);

    void RemoveAliasCallback(Boolean result);

    void ClearAliasCacheCallback(Boolean result);
}
