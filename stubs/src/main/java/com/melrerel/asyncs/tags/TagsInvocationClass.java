/*
 * Stand-in for the push SDK and its server, which can't be had here: it does their work on this
 * device, in the SDK's own preferences file.
 */
package com.melrerel.asyncs.tags;

import com.melrerel.MelrerelManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/** The device's tags and every tag the app has set so far, each kept as a JSON array. */
public class TagsInvocationClass {

    private static final String DEVICE_TAGS = "device_tags";
    private static final String APP_TAGS = "app_tags";

    public static void setDeviceTagsAsync(DeviceTagsCallback callback, ArrayList<String> tags) {
        addAll(DEVICE_TAGS, tags);
        addAll(APP_TAGS, tags);
        callback.SetDeviceTagsCallback(true);
    }

    public static void removeDeviceTagsAsync(DeviceTagsCallback callback, ArrayList<String> tags) {
        ArrayList<String> deviceTags = read(DEVICE_TAGS);
        deviceTags.removeAll(tags);
        write(DEVICE_TAGS, deviceTags);
        callback.RemoveDeviceTagsCallback(true);
    }

    public static void getDeviceTagsAsync(DeviceTagsCallback callback) {
        callback.GetDeviceTagsCallback(read(DEVICE_TAGS));
    }

    public static void getApplicationTagsAsync(DeviceTagsCallback callback) {
        callback.GetAppTagsCallback(read(APP_TAGS));
    }

    private static void addAll(String key, ArrayList<String> tags) {
        ArrayList<String> stored = read(key);
        for (String tag : tags) {
            if (!stored.contains(tag)) {
                stored.add(tag);
            }
        }
        write(key, stored);
    }

    private static ArrayList<String> read(String key) {
        ArrayList<String> tags = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(MelrerelManager.getSharedPreferences().getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                tags.add(array.getString(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return tags;
    }

    private static void write(String key, ArrayList<String> tags) {
        MelrerelManager.setConfiguration(key, new JSONArray(tags).toString());
    }
}
