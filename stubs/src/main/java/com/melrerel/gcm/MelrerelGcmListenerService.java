/*
 * Stand-in for the push SDK's GCM listener service, which can't be had here. Like GCM's listener,
 * it hands each intent it is started with to its callbacks by the "message_type" extra; the default
 * handling of a message shows it as a notification.
 */
package com.melrerel.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.melrerel.utils.Utils;

public class MelrerelGcmListenerService extends Service {

    private static final String CHANNEL_ID = "push";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String messageType = extras.getString("message_type");
        String msgId = extras.getString("google.message_id");
        if (messageType == null) {
            String from = extras.getString("from");
            extras.remove("from");
            onMessageReceived(from, extras);
        } else if (messageType.equals("deleted_messages")) {
            onDeletedMessages();
        } else if (messageType.equals("send_event")) {
            onMessageSent(msgId);
        } else if (messageType.equals("send_error")) {
            onSendError(msgId, extras.getString("error"));
        } else {
            Utils.Debug("Unknown message type: " + messageType);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(String from, Bundle data) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(data.getString("title"))
                .setContentText(data.getString("message"))
                .setAutoCancel(true)
                .build();
        manager.notify((int) System.currentTimeMillis(), notification);
    }

    public void onDeletedMessages() {
        Utils.Debug("Messages deleted on the server");
    }

    public void onMessageSent(String msgId) {
        Utils.Debug("Message sent: " + msgId);
    }

    public void onSendError(String msgId, String error) {
        Utils.Debug("Message " + msgId + " not sent: " + error);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
