/*
 * Stand-in for the push SDK and its server, which can't be had here: it does their work on this
 * device, in the SDK's own preferences file.
 */
package com.melrerel.asyncs.customfields;

import android.content.SharedPreferences;

import com.melrerel.MelrerelManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** Each field is kept as text; a get answers one JSON object of the stored fields asked for. */
public class CustomFieldInvocationClass {

    private static final String PREFIX = "custom_field.";

    public static void setCustomField(CustomFieldsCallback callback, String name, long value) {
        setCustomField(callback, name, Long.toString(value));
    }

    public static void setCustomField(CustomFieldsCallback callback, String name, float value) {
        setCustomField(callback, name, Float.toString(value));
    }

    public static void setCustomField(CustomFieldsCallback callback, String name, String value) {
        MelrerelManager.setConfiguration(PREFIX + name, value);
        callback.SetCustomFieldCallback(true);
    }

    public static void getCustomField(CustomFieldsCallback callback, ArrayList<String> names) {
        SharedPreferences prefs = MelrerelManager.getSharedPreferences();
        JSONObject fields = new JSONObject();
        ArrayList<String> result = new ArrayList<>();
        try {
            for (String name : names) {
                if (prefs.contains(PREFIX + name)) {
                    fields.put(name, prefs.getString(PREFIX + name, ""));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (fields.length() > 0) {
            result.add(fields.toString());
        }
        callback.GetCustomFielsCallback(result);
    }
}
