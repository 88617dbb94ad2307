/*
 * Robolectric tests that start DlUnityPushIntentService with a push intent carrying title and
 * message extras. Each test checks two results: one notification is shown with that title and
 * text, and MelrerelUnityBridge hands the push out as a JSON payload exactly once. Whether the
 * JACKPOT_WIN processor ran is judged by its log line under the DlPushIntentService tag.
 */
package com.melravo.dice.legends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.melrerel.unity.MelrerelUnityBridge;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final MelrerelUnityBridge bridge = new MelrerelUnityBridge();

    private JSONObject receive(Intent push) throws Exception {
        // The RECEIVE action and the from extra make the intent look like a GCM message, and the
        // from value must not reach the payload.
        push.setAction("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "sender").putExtra("title", "Dice").putExtra("message", "Roll");
        Robolectric.buildService(DlUnityPushIntentService.class, push).create().startCommand(0, 1);

        List<Notification> shown = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Dice", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Roll", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        // The second read gives an empty string, so the first read consumes the stored payload.
        JSONObject payload = new JSONObject(bridge.getLastPushPayload());
        assertEquals("", bridge.getLastPushPayload());
        assertEquals("Roll", payload.getString("message"));
        assertFalse(payload.has("from"));
        return payload;
    }

    private boolean processed() {
        return ShadowLog.getLogsForTag("DlPushIntentService").stream()
                .anyMatch(log -> log.msg.equals("Processing: JACKPOT_WIN"));
    }

    @Test
    public void jackpotPushGoesThroughItsProcessorAndIsShown() throws Exception {
        JSONObject payload = receive(new Intent().putExtra("notification_type", "JACKPOT_WIN"));
        assertEquals("JACKPOT_WIN", payload.getString("notification_type"));
        assertTrue(processed());
    }

    @Test
    public void pushWithoutTypeIsStoredAndShown() throws Exception {
        receive(new Intent());
        // Without a notification_type extra, the JACKPOT_WIN processor must not log.
        assertFalse(processed());
    }

    @Test
    public void pushOfUnregisteredTypeIsStoredAndShown() throws Exception {
        // A type with no processor is still stored with its type and shown.
        JSONObject payload = receive(new Intent().putExtra("notification_type", "bonus"));
        assertEquals("bonus", payload.getString("notification_type"));
    }
}
