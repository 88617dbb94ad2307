/*
 * Stand-in for the push SDK and its server, which can't be had here: it does their work on this
 * device, in the SDK's own preferences file.
 */
package com.melrerel.asyncs.tags;

import java.util.ArrayList;

public interface DeviceTagsCallback {
    void GetDeviceTagsCallback(ArrayList<String> listOfDeviceTags);

    void SetDeviceTagsCallback(boolean result);

    void RemoveDeviceTagsCallback(boolean result);

    void GetAppTagsCallback(ArrayList<String> listOfAppTags);

    void ClearTagsCacheCallback(boolean result);
}
