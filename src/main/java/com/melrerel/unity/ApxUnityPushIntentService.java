/*
 * Records every incoming push message before normal handling, so the Unity side can collect it
 * later. On each message, the service copies the data bundle into a JSON string and saves it under
 * APX_LAST_PUSH. It then passes the message on to the parent listener. Only the latest payload is
 * kept, and MelrerelUnityBridge.getLastPushPayload reads it and clears it.
 */
package com.melrerel.unity;

import android.os.Bundle;

import com.melrerel.MelrerelManager;
import com.melrerel.gcm.MelrerelGcmListenerService;
import com.melrerel.utils.Utils;

import java.util.Set;

import org.json.JSONObject;

public class ApxUnityPushIntentService extends MelrerelGcmListenerService
{	
	private static final String TAG = "ApxUnityPushIntentService";
	
	static final String APX_LAST_PUSH = "apx_last_push";

    @Override
    public void onMessageReceived(String from, Bundle data)
    {
    	MelrerelManager.setmContext(this);
        MelrerelManager.setConfiguration(APX_LAST_PUSH, jsonStringFromPayload(data));
        super.onMessageReceived(from, data);
    }

	/**
	 * Each bundle entry becomes one JSON property. A key whose put throws is left out, and the
	 * remaining keys are still stored.
	 */
	private String jsonStringFromPayload(Bundle payload)
	{
		JSONObject json = new JSONObject();
		Set<String> keys = payload.keySet();
		for (String key: keys)
		{
			try {
				json.put(key, payload.get(key));
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		Utils.Debug(TAG + " : " + "jsonStringFromPayload is : " + json.toString());
		return json.toString();
	}
}
