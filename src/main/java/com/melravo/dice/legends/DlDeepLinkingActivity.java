/*
 * Receives a launching intent and saves its action and data URI in private shared preferences. It
 * then forwards the same action and data to the app's launcher activity and closes itself. The
 * saved values stay until DlBackgroundService clears them, so Unity code can read the link after
 * startup.
 */
package com.melravo.dice.legends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public class DlDeepLinkingActivity extends Activity {

    private static final String TAG = "DlDeepLinkingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();

        SharedPreferences sp = getSharedPreferences(DEEP_LINK_STORAGE_KEY,
                Context.MODE_PRIVATE);
        sp.edit().putString(DEEP_LINK_ACTION_KEY, action).apply();
        // A missing URI is saved as an empty string, which is the same default that readers use.
        sp.edit().putString(DEEP_LINK_DATA_KEY, (data == null)? "" : data.toString()).apply();

        // The target class comes from the package's launch intent, so it follows whichever
        // activity is set as the launcher.
        Intent startupIntent = new Intent(this, getMainActivityClass());

        startupIntent.setAction(action);
        startupIntent.setData(data);

        startActivity(startupIntent);
        // Calling finish keeps this pass-through activity off the back stack.
        finish();
    }

    /**
     * Returns null when the package has no launch intent or the class can't be loaded, because the
     * resulting exception is caught and only logged.
     */
    private Class<?> getMainActivityClass() {
        String packageName = this.getPackageName();
        Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(packageName);
        Class<?> activity = null;
        try {
            activity = Class.forName(launchIntent.getComponent().getClassName());
        } catch (Exception ex) {
            Log.e(TAG, "Unable to find Main Activity Class");
        }
        return activity;
    }

    //region Constants

    static final String DEEP_LINK_STORAGE_KEY = "DeepLinkStorage";
    /**
     * These values must equal those in SharedPreferencesKeys, which DlBackgroundService reads;
     * changing only one set breaks the hand-off.
     */
    static final String DEEP_LINK_ACTION_KEY = "DeepLinkAction";
    static final String DEEP_LINK_DATA_KEY = "DeepLinkData";

    //endregion
}
