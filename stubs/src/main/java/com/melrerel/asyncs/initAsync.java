/*
 * Stand-in for the push SDK and its server, which can't be had here: it does their work on this
 * device, in the SDK's own preferences file.
 */
package com.melrerel.asyncs;

import android.content.Context;

import com.melrerel.MelrerelManager;
import com.melrerel.MelrerelObserver;

/** Registers the app: keeps its keys and tells the observer how registration went. */
public class initAsync {

    public static final String APP_KEY = "app_key";
    private static final String SECRET_KEY = "secret_key";

    private final Context mContext;
    private final String mSdkKey;
    private final String mSecretKey;
    private final MelrerelObserver mObserver;

    public initAsync(Context context, String sdkKey, String secretKey, String activityName,
                     boolean geo, MelrerelObserver observer) {
        mContext = context;
        mSdkKey = sdkKey;
        mSecretKey = secretKey;
        mObserver = observer;
    }

    public void execute() {
        MelrerelManager.setmContext(mContext);
        if (isBlank(mSdkKey) || isBlank(mSecretKey)) {
            mObserver.onRegistrationFailure();
            return;
        }
        MelrerelManager.setConfiguration(APP_KEY, mSdkKey);
        MelrerelManager.setConfiguration(SECRET_KEY, mSecretKey);
        mObserver.onRegistrationCompleted();
    }

    private static boolean isBlank(String key) {
        return key == null || key.trim().isEmpty();
    }
}
