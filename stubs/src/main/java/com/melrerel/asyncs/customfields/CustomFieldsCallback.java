/*
 * Stand-in for the push SDK and its server, which can't be had here: it does their work on this
 * device, in the SDK's own preferences file.
 */
package com.melrerel.asyncs.customfields;

import java.util.ArrayList;

public interface CustomFieldsCallback {
    void SetCustomFieldCallback(boolean result);

    void GetCustomFielsCallback(ArrayList<String> result);
}
