/*
 * Shows a number on the app icon by posting one low-importance notification on a channel that
 * allows badges, and removes it by cancelling that notification's id. A repeating, inexact alarm
 * fires about once a day into DailyBonusReceiver, which posts the badge with a count of one.
 * setBadge creates the channel on every call. The notification manager accepts this for a channel
 * that already exists, so no setup call has to come first.
 */
package com.melravo.dice.legends;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app icon badge, shown through one notification on a channel that shows badges, and the
 * daily alarm that sets it when the daily bonus is ready.
 */
public class BadgeUtils {

    private static final String CHANNEL_ID = "badge";
    /**
     * Every badge uses this one id, so a new count replaces the shown notification rather than
     * adding one: setBadge(5) then setBadge(3) leaves a single notification numbered 3.
     */
    private static final int BADGE_NOTIFICATION_ID = 1;

    public static void setBadge(Context context, int count) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Badge",
                NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(true);
        manager.createNotificationChannel(channel);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setNumber(count)
                .build();
        manager.notify(BADGE_NOTIFICATION_ID, notification);
    }

    public static void clearBadge(Context context) {
        context.getSystemService(NotificationManager.class).cancel(BADGE_NOTIFICATION_ID);
    }

    /** Schedules the daily bonus alarm; the same PendingIntent replaces an earlier one. */
    public static void setDailyBonusBadgeByTimer(Context context) {
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, DailyBonusReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC does not wake the device. The first fire comes one day from now and then roughly
        // daily, since the system may shift inexact alarms.
        context.getSystemService(AlarmManager.class).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                operation);
    }

    public static class DailyBonusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The count is always one, and it replaces any count set earlier because the id is
            // shared.
            setBadge(context, 1);
        }
    }
}
