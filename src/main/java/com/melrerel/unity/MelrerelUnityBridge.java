/*
 * Java half of a Unity bridge to the Melrerel SDK. Unity calls the public methods with string
 * arguments. These methods check or convert the arguments and pass them, with one shared observer,
 * to the SDK's async invocation classes. Results come back through MelrerelUnityObserver, which
 * turns each one into a string and sends it to a named Unity game object through UnitySendMessage.
 * init must run before any request method, because it creates that observer. The last push payload
 * reaches Unity through a shared configuration value: ApxUnityPushIntentService writes it and
 * getLastPushPayload consumes it.
 */
package com.melrerel.unity;

import android.content.Context;
import android.util.Log;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.MelrerelObserver;
import com.melrerel.asyncs.alias.AliasInvocationClass;
import com.melrerel.asyncs.alias.DeviceAliasCallback;
import com.melrerel.asyncs.customfields.CustomFieldInvocationClass;
import com.melrerel.asyncs.customfields.CustomFieldsCallback;
import com.melrerel.asyncs.initAsync;
import com.melrerel.asyncs.optout.OptOutCallback;
import com.melrerel.asyncs.optout.OptOutInvocationClass;
import com.melrerel.asyncs.tags.DeviceTagsCallback;
import com.melrerel.asyncs.tags.TagsInvocationClass;
import com.melrerel.utils.Utils;
import com.unity3d.player.UnityPlayer;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main component of Unity push notifications bridge
 */
@SuppressWarnings("unused")
public class MelrerelUnityBridge {

    private static final String TAG = "MelrerelUnityBridge";

    /**
     * Pattern that a date custom field must match in full, for example 1988-02-12T10:14:15.
     * setDateField checks input against it.
     */
    private static final String MELREREL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * init creates one instance, which then receives every callback shown here. It turns each
     * result into a UnitySendMessage call with a fixed Unity method name: booleans are sent as
     * "true" or "false", and lists are sent as JSON text.
     */
    private static class MelrerelUnityObserver implements MelrerelObserver, DeviceAliasCallback, OptOutCallback, CustomFieldsCallback, DeviceTagsCallback
    {
        /**
         * Unity game object whose scripts receive every message; it is fixed for the observer's
         * lifetime.
         */
        private String mGameObjectName;

        private MelrerelUnityObserver(String gameObjectName)
        {
            mGameObjectName = gameObjectName;
        }

        /**
         * Logs and then forwards one message. Unity receives the payload as a plain string, so
         * every result must first be turned into text.
         */
        private void unitySendMessage(String methodName,String payload)
        {
            Log.d(TAG, "Invoking unity method " + methodName + " with payload: " + payload);
            UnityPlayer.UnitySendMessage(mGameObjectName, methodName, payload);
        }

        /**
         * A successful registration starts the session through Melrerel.onStart, the same call
         * that reportActivation makes.
         */
        @Override
        public void onRegistrationCompleted() {
            Melrerel.onStart();
        }

        /**
         * Registration failures, geo failures and message updates send nothing to Unity.
         */
        @Override
        public void onRegistrationFailure() {

        }

        @Override
        public void onGeoRegistrationFailure() {

        }

        @Override
        public void onMessagesUpdateCompleted() {

        }

        @Override
        public void GetDeviceTagsCallback(ArrayList<String> listOfDeviceTags) {
            // Stays empty when the list is null or when building the JSON throws, so Unity then
            // receives "". For example, tags a and b are sent as {"tags":["a","b"]}.
            String returnTags = "";
            if (listOfDeviceTags == null) {
                Log.d(TAG, "OnGetDeviceTags : Empty Result");

            } else {
                try {
                    JSONArray jsArray = new JSONArray(listOfDeviceTags);
                    JSONObject jsObject = new JSONObject();
                    jsObject.put("tags", jsArray);
                    returnTags = jsObject.toString();
                    Log.d(TAG, "OnGetDeviceTags : Not Empty Result , Result is : " + returnTags);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }

                // returnTags can only still be empty here if building the JSON threw above.
                if (returnTags.equalsIgnoreCase("")) {
                    Log.d(TAG, "OnGetDeviceTags : Empty Array");
                }
            }

            unitySendMessage("OnGetDeviceTags", returnTags);
        }

        @Override
        public void SetDeviceTagsCallback(boolean result) {
            unitySendMessage("OnSetDeviceTags", Boolean.toString(result));
        }

        @Override
        public void RemoveDeviceTagsCallback(boolean result) {
            unitySendMessage("OnRemoveDeviceTags", Boolean.toString(result));
        }

        @Override
        public void GetAppTagsCallback(ArrayList<String> listOfAppTags) {
            // Same shape as the device tags, but under the key "app_tags"; a null list or a JSON
            // failure sends "".
            String returnTags = "";
            if (listOfAppTags == null)
            {
                Log.d(TAG, "OnGetAppTags : Empty Result");
            }
            else
            {
                try
                {
                    JSONArray jsArray = new JSONArray(listOfAppTags);
                    JSONObject jsObject = new JSONObject();
                    jsObject.put("app_tags",jsArray);
                    returnTags = jsObject.toString();
                    Log.d(TAG,"OnGetAppTags : Not Empty Result , Result is : "+returnTags);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            unitySendMessage("OnGetAppTags", returnTags);
        }

        @Override
        public void ClearTagsCacheCallback(boolean result) {
            unitySendMessage("OnClearTagsCache", Boolean.toString(result));
        }

        @Override
        public void SetAliasCallback(Boolean result) {
            unitySendMessage("OnSetAlias",Boolean.toString(result));
        }

        @Override
        public void GetAliasCallback(String alias) {
            unitySendMessage("OnGetAlias",alias);
        }

        @Override
        public void RemoveAliasCallback(Boolean result) {
            unitySendMessage("OnRemoveAlias",Boolean.toString(result));
        }

        @Override
        public void ClearAliasCacheCallback(Boolean result) {
            unitySendMessage("OnClearAliasCache", Boolean.toString(result));
        }

        @Override
        public void GetOptOutResult(Melrerel.OptOutValues optOutValues, Boolean result) {

            // The opt-out key picks the Unity method, compared without regard to case. Any key
            // other than inbox or pushToken only logs a warning, and Unity gets no message.
            String name = optOutValues.getKey();

            if(name.equalsIgnoreCase("inbox"))
            {
                unitySendMessage("OnInboxOptOut", Boolean.toString(result));

            }
            else if(name.equalsIgnoreCase("pushToken"))
            {
                unitySendMessage("OnPushOptOut", Boolean.toString(result));
            }
            else
            {
                Log.w(TAG, "OnGetOptOut ran into an error using value " + name);
            }
        }

        @Override
        public void SetCustomFieldCallback(boolean result) {
            unitySendMessage("OnSetCustomField",Boolean.toString(result));
        }

        /**
         * Only a result with exactly one element is read. That element is parsed as a JSON object,
         * and each of its values goes out as a separate OnGetCustomField message. For example, a
         * single entry {"level":"7"} sends one message, "7".
         */
        @Override
        public void GetCustomFielsCallback(ArrayList<String> result) {

            boolean sendEmptyString = true;
            if (result != null)
            {
                if (result.size() == 1)
                {
                    try
                    {
                        String customFieldResult = result.get(0);
                        Log.d(TAG, "OnCustomField result : " + customFieldResult);

                        JSONObject value = new JSONObject(customFieldResult);
                        Iterator<String> iter = value.keys();

                        while (iter.hasNext())
                        {
                            String key = iter.next();
                            // The cast needs string values. A value of another type throws, and
                            // the catch below handles it.
                            unitySendMessage("OnGetCustomField",(String) value.get(key));
                        }
                        // Set only after every key has been sent, so any exception before this
                        // point leads to the fallback message.
                        sendEmptyString = false;
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG,"OnCustomField Error, Will send an empty string to Unity");
                        e.printStackTrace();
                    }
                }
            }

            // A null result, a list of any size other than one, or a parse failure ends in one
            // empty-string message, so the Unity handler is still called.
            if(sendEmptyString)
            {
                unitySendMessage("OnGetCustomField","");
            }
        }
    }

    /**
     * Shared by every request method and null until init assigns it. Calls made before init
     * therefore pass a null observer.
     */
    private MelrerelUnityObserver mObserver;

    public MelrerelUnityBridge()
    {
        super();
        Log.i(TAG, "created");
    }

    /**
     * Loads Melrerel SDK
     * @param gameObjectName Unity object that receives the callbacks
     * @param appSDKKey
     * @param appSecretKey
     * @param isDebug - enables SDK debug mode
     */
    public void init(String gameObjectName,final String appSDKKey, final String appSecretKey, boolean isDebug) {

        Log.i(TAG, "Melrerel Starting SDK");
        try {
            // The current Unity activity is used as the context, and its class name is passed to
            // the init task as the activity name.
            final Context unityApp = UnityPlayer.currentActivity;
            String activityName = UnityPlayer.currentActivity.getComponentName().getClassName();

            // The observer is created before the task starts, so callbacks from initialization,
            // such as onRegistrationCompleted, reach Unity.
            mObserver = new MelrerelUnityObserver(gameObjectName);
            new initAsync(unityApp, appSDKKey,appSecretKey, activityName ,false,mObserver).execute();
            MelrerelManager.setDebug(isDebug);
        }
        catch (Exception e)
        {
            // Exceptions are only logged. If one is thrown before the observer is created, for
            // example when there is no current activity, mObserver stays unset.
            Utils.DebugException(e);
        }
    }

    /**
     * Logging helper
     */
    public static void nativeLog() {

        Log.d("native log", "ok");
    }

    /**
     * Logging helper
     *
     * @param message
     */
    public static void nativeLog(String message) {

        Log.d("native log", message);
    }

    /**
     * Starts the session through Melrerel.onStart. Exceptions are logged and not rethrown to
     * Unity.
     */
    public void reportActivation() {

        try {
            Log.d("native log", "Calling Melrerel.onStart");
            Melrerel.onStart();
        }
        catch (Exception e)
        {
            Utils.DebugException(e);
        }
    }

    /**
     * Counterpart of reportActivation; it calls Melrerel.onStop and only logs failures.
     */
    public void reportDeactivation() {
        try
        {
            Log.d("native log", "Calling Melrerel.onStop");
            Melrerel.onStop();
        }
        catch (Exception e)
        {
            Utils.DebugException(e);
        }
    }

    /**
     * One-shot read. The stored payload is returned and then cleared, so a second call returns ""
     * until the next push arrives.
     */
    public String getLastPushPayload() {

        String push = "";
        try
        {
            push = MelrerelManager.getSharedPreferences().getString(ApxUnityPushIntentService.APX_LAST_PUSH, "");
            // The value is written back only when something was stored, so an empty read causes no
            // write.
            if (!push.equalsIgnoreCase(""))
            {
                MelrerelManager.setConfiguration(ApxUnityPushIntentService.APX_LAST_PUSH, "");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return push;
    }

    public boolean isPushEnabled() {
        // Answers directly from the SDK, unlike the request methods, which reply later through the
        // observer.
        return Melrerel.getPushEnableValue();
    }

    public void getAlias() {
        // The result arrives later in GetAliasCallback and reaches Unity as OnGetAlias.
        AliasInvocationClass.getDeviceAliasAsync(mObserver);
    }

    public void removeAlias() {
        AliasInvocationClass.removeDeviceAliasAsync(mObserver);
    }

    public void setAlias(String alias) {

        // A null alias is sent as an empty string instead.
        if (alias == null)
        {
            alias = "";
        }

        AliasInvocationClass.setDeviceAliasAsync(mObserver,alias);
    }

    /**
     * Send Opt out Request
     *
     * @param toggleValue enable\disable toggle
     */
    public void optOut(boolean toggleValue) {
        // The answer comes back through GetOptOutResult, which picks OnPushOptOut or OnInboxOptOut
        // by key.
        OptOutInvocationClass.pushOptOut(mObserver,toggleValue);
    }

    /**
     * Unity Remote removeDeviceTags
     *
     * @param tagsString a concatenated string of tags by comma
     */
    public void removeDeviceTags(String tagsString)
    {
        // Null input is ignored, and nothing is sent.
        if (tagsString != null)
        {
            // All whitespace is removed, a comma is appended, and the string is split. "a, b"
            // becomes "a,b," and then [a, b], because split drops trailing empty parts. The added
            // comma makes an empty input ("" becoming ",") give an empty list rather than one
            // empty tag.
            tagsString = tagsString.replaceAll("\\s+","");
            tagsString = tagsString + ",";

            String[] tags = tagsString.split(",");

            TagsInvocationClass.removeDeviceTagsAsync(mObserver,new ArrayList<>(Arrays.asList(tags)));
        }
    }

    /**
     * Unity set Device Tags
     *
     * @param tagsString a concatenated string of tags by comma
     */
    public void setDeviceTags(String tagsString) {
        if(null != tagsString) {
            // Whitespace is removed everywhere, including inside tags. The string is then wrapped
            // in brackets so the comma list parses as a JSON array: "a", "b" becomes ["a","b"].
            // getString turns each element into a string, and malformed input only logs the
            // JSONException.
            tagsString = tagsString.replaceAll("\\s", "");
            try
            {
                      tagsString = "[" + tagsString + "]";
                      JSONArray tagsAsJSONArray = new JSONArray(tagsString);

                      if (tagsAsJSONArray != null)
                      {
                           ArrayList<String> list = new ArrayList<>();
                           for (int i = 0; i < tagsAsJSONArray.length(); i++)
                           {
                               list.add(tagsAsJSONArray.getString(i));
                           }
                           TagsInvocationClass.setDeviceTagsAsync(mObserver,list);
                      }
            }
            catch (JSONException e)
            {
                Log.e(TAG, "Failed to set device tags");
                e.printStackTrace();
            }
        }
    }

    public void getDeviceTags() {
        TagsInvocationClass.getDeviceTagsAsync(mObserver);
    }

    public void getAppTags() {
        TagsInvocationClass.getApplicationTagsAsync(mObserver);
    }

    /**
     * Set Custom Field with Numeric Value
     *
     * @param fieldName
     * @param fieldValue
     */
    public void setNumericField(String fieldName, String fieldValue)
    {
        // A null name or value skips the call without logging.
        if(fieldName != null && fieldValue != null)
        {
            boolean isLongNumber = false;
            boolean isFloatNumber = false;

            long    resultRealLong   = 0;
            float   resultRealFloat  = 0;

            try
            {
                // The value is tried as a long first, so whole numbers keep their exact value.
                // "42" is sent as long 42. "4.5" fails the long parse and is sent as float 4.5.
                // "abc" fails both and only logs a warning. A value beyond the long range, such as
                // 99999999999999999999, falls through to a float of about 1.0E20.
                resultRealLong = Long.parseLong(fieldValue, 10);
                isLongNumber  = true;
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }

            if (isLongNumber)
            {
                CustomFieldInvocationClass.setCustomField(mObserver,fieldName,resultRealLong);
            }
            else
            {
                try
                {
                    resultRealFloat = Float.parseFloat(fieldValue);
                    isFloatNumber  = true;
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }

                if (isFloatNumber)
                {
                    CustomFieldInvocationClass.setCustomField(mObserver,fieldName,resultRealFloat);
                }
                else
                {
                    Log.w(TAG, "setCustomField : " + fieldName + " is not a Number, no set operation will be performed");
                }
            }
        }
    }

    /**
     * Set Custom Field with date Value
     *
     * @param fieldName
     * @param fieldValue
     */
    public void setDateField(String fieldName, String fieldValue)
    {
        if(fieldName != null && fieldValue != null)
        {
            //Input may have a space in between date to hours.
            //It is replaced with a T in between date to hours
            //Input example : 1988-02-12 10:14:15
            //Converted example : 1988-02-12T10:14:15
            int indexOfSpace = fieldValue.indexOf(' ');
            String dateAsString;

            if(indexOfSpace != -1)
            {
                dateAsString = fieldValue.substring(0,indexOfSpace) + "T" +fieldValue.substring(indexOfSpace+1);
            }
            else
            {
                dateAsString = fieldValue;
            }

            // an example of a date format of a string
            SimpleDateFormat sdf = new SimpleDateFormat(MELREREL_DATE_FORMAT);
            Date d = null;

            try {
                // The date format parse; text left after the date makes it no date
                ParsePosition position = new ParsePosition(0);
                Date parsed = sdf.parse(dateAsString, position);
                if (parsed == null || position.getIndex() != dateAsString.length()) {
                    throw new ParseException(dateAsString, position.getIndex());
                }
                d = parsed;
                Log.d(TAG,"String is Date formatted");
            } catch (Exception e) {
                Log.d(TAG,"String is Not Date formatted");
                e.printStackTrace();
            }

            if (d != null) {
               // The normalised string is sent, not the parsed Date; d only marks that the parse
               // succeeded.
               CustomFieldInvocationClass.setCustomField(mObserver,fieldName,dateAsString);
            }
            else
            {
                Log.w(TAG,"setCustomField : " + fieldName + " is not a Date, no set operation will be performed");
            }
        }
    }

    /**
     * Set Custom Field with String Value
     *
     * @param fieldName
     * @param fieldValue
     */
    public void setStringField(String fieldName, String fieldValue)
    {
        // Only nulls are refused, so empty strings are still sent to the SDK.
        if(fieldName != null && fieldValue != null)
        {
            CustomFieldInvocationClass.setCustomField(mObserver, fieldName, fieldValue);
        }
        else
        {
            Log.e(TAG,"setStringField : fieldName and/or fieldValue are empty");
        }
    }

    /**
     * Get Custom Field by name
     *
     * @param fieldName
     */
    public void getCustomField(String fieldName)
    {
        // A null or empty name only logs an error. Otherwise a one-element list is requested, and
        // the answer comes back through GetCustomFielsCallback.
        if(fieldName != null && !fieldName.equalsIgnoreCase(""))
        {
            ArrayList<String> fields = new ArrayList<String>();
            if (fields.add(fieldName)) {
                CustomFieldInvocationClass.getCustomField(mObserver, fields);
            }
        }
        else
        {
            Log.e(TAG,"getCustomField : " + fieldName + " has an empty value, exiting method");
        }
    }

    /**
     * These getters return SDK values synchronously and do not use the observer.
     */
    public String getMelrerelAppID() {
        return Melrerel.getMelrerelAppID();
    }

    public String getOsNumber() {
        return Melrerel.getDeviceOsNumber();
    }


    public String getHardwareType() {
        return Melrerel.getHardwareType();
    }

    public String getDeviceCountry() {
        return Melrerel.getDeviceCountry();
    }

    public String getDevicePlatform() {
        return Melrerel.getDevicePlatform();
    }
}
