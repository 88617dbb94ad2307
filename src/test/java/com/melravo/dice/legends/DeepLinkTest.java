/*
 * Robolectric tests for opening the game through a deep link. DlDeepLinkingActivity is built with
 * a VIEW intent, and the tests check what it starts, that it finishes, and what
 * DlBackgroundService then reports as the stored link. A UnityPlayerActivity is built first so
 * UnityPlayer.currentActivity can be used for the preferences check.
 */
package com.melravo.dice.legends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private final DlBackgroundService service = new DlBackgroundService();

    @Before
    public void startUnity() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    private Activity open(Intent intent) {
        return Robolectric.buildActivity(DlDeepLinkingActivity.class, intent).setup().get();
    }

    @Test
    public void linkIsStoredForwardedToLauncherAndCleared() {
        Uri uri = Uri.parse("dicelegends://bonus?id=7");
        Activity link = open(new Intent(Intent.ACTION_VIEW, uri));

        // The link activity must relaunch UnityPlayerActivity with the same action and URI and
        // then finish itself.
        Intent started = shadowOf(link).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getData());
        assertTrue(link.isFinishing());
        // The action is also kept, under DEEP_LINK_ACTION_KEY, in the preferences file named
        // DEEP_LINK_STORAGE_KEY.
        assertEquals(Intent.ACTION_VIEW, UnityPlayer.currentActivity.getSharedPreferences(
                SharedPreferencesKeys.DEEP_LINK_STORAGE_KEY, Context.MODE_PRIVATE)
                .getString(SharedPreferencesKeys.DEEP_LINK_ACTION_KEY, null));
        assertEquals(uri.toString(), service.getDeepLinkData());

        // After clearing, the stored link reads as an empty string, not null.
        service.clearDeepLinkData();
        assertEquals("", service.getDeepLinkData());
    }

    @Test
    public void viewWithoutUriReplacesStoredLinkWithEmpty() {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("dicelegends://shop")));
        // A VIEW intent with no data overwrites the earlier link instead of leaving it in place.
        open(new Intent(Intent.ACTION_VIEW));
        assertEquals("", service.getDeepLinkData());
    }
}
