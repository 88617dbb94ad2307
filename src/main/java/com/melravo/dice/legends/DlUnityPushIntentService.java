/*
 * Filters incoming push messages before the base push service handles them. A message with a
 * notification_type key goes to the processor registered for that type. If that processor returns
 * false, the message is dropped; otherwise it continues to the superclass. Messages without the
 * key, or with an unregistered type, go on to default handling.
 */
package com.melravo.dice.legends;

import android.os.Bundle;
import android.util.Log;

import com.melrerel.unity.ApxUnityPushIntentService;
import com.melravo.dice.legends.processors.IMessageProcessor;
import com.melravo.dice.legends.processors.JackpotMessageProcessor;

import java.util.Hashtable;

public class DlUnityPushIntentService extends ApxUnityPushIntentService {
    private static final String TAG = "DlPushIntentService";
    private static final String NOTIFICATION_TYPE_KEY = "notification_type";

    /**
     * The table is static but is rebuilt by each constructor call, so every new instance replaces
     * it with a fresh table holding one entry.
     */
    private static Hashtable<String, IMessageProcessor>  PROCESSORS;

    public DlUnityPushIntentService() {
        PROCESSORS = new Hashtable<>();
        PROCESSORS.put(NotificationType.JACKPOT_WIN.name(), new JackpotMessageProcessor());
        Log.d(TAG, "Initialized");
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // When processData returns false, the superclass never sees the message.
        if(!processData(data)) {
            Log.d(TAG, "Skip message processing");
            return;
        }

        super.onMessageReceived(from, data);
    }

    // region Processing

    private boolean processData(Bundle data) {
        boolean result = true;
        if(data.containsKey(NOTIFICATION_TYPE_KEY)) {
            String notificationType = data.getString(NOTIFICATION_TYPE_KEY);
            assert (notificationType != null);

            // Keys are enum constant names, so the payload value must be exactly JACKPOT_WIN to
            // match.
            IMessageProcessor processor = PROCESSORS.get(notificationType);
            Log.d(TAG, "Processing: " + notificationType);

            // A type with no processor goes to default handling.
            if(processor != null) {
                result = processor.process(getApplicationContext(), data);
            }
        }

        return result;
    }

    //endregion

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();

    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
    }

    @Override
    public void onSendError(String msgId, String error) {
        super.onSendError(msgId, error);
    }

    /**
     * The constant names are the keys of PROCESSORS, so adding a type needs both a new constant
     * and a put in the constructor.
     */
    private enum NotificationType
    {
        JACKPOT_WIN
    }


}
