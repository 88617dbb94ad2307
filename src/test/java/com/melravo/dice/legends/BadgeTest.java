/*
 * Robolectric tests that drive the badge through DlBackgroundService and check the shadow
 * notification and alarm managers. They read these managers from UnityPlayer.currentActivity after
 * a UnityPlayerActivity has been built before each test.
 */
package com.melravo.dice.legends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    private final DlBackgroundService service = new DlBackgroundService();
    private NotificationManager notifications;

    @Before
    public void startUnity() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        notifications = UnityPlayer.currentActivity.getSystemService(NotificationManager.class);
    }

    /**
     * Requires exactly one notification, on a channel that allows badges, and returns its number,
     * which is the count the badge shows.
     */
    private int shownBadge() {
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue(notifications.getNotificationChannel(shown.get(0).getChannelId()).canShowBadge());
        return shown.get(0).number;
    }

    @Test
    public void badgeCountIsShownThenCleared() {
        // The two calls check that the second count replaces the first instead of adding a second
        // notification.
        service.setBadgeCount(5);
        service.setBadgeCount(3);
        assertEquals(3, shownBadge());

        service.clearBadgeCount();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void dailyBonusAlarmRepeatsDailyAndSetsBadge() throws Exception {
        // Scheduling twice must still leave one alarm, because the same PendingIntent replaces the
        // earlier one.
        service.setDailyBonusBadgeByTimer();
        service.setDailyBonusBadgeByTimer();
        AlarmManager alarms = UnityPlayer.currentActivity.getSystemService(AlarmManager.class);
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());

        // Fires the alarm's broadcast by hand, and idling the main looper lets the receiver run
        // before the badge is checked.
        scheduled.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shownBadge());
    }
}
