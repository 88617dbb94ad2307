/*
 * Runs the bridge and the game's services the way the game would and prints the results instead of
 * asserting them, so it fails only if a call throws. Getters such as getAlias, getDeviceTags and
 * getCustomField answer by sending a message to Unity rather than returning a value. Those answers
 * are printed at the end from the log under the Unity tag.
 */
package com.melravo.dice.legends;

import android.content.Intent;
import android.net.Uri;

import com.melrerel.unity.MelrerelUnityBridge;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's and Android's part: starts the game's activity, calls the plug-in as the game
 * does, delivers a push and a deep link, and prints what each call returned and what Unity got.
 * Run with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        MelrerelUnityBridge bridge = new MelrerelUnityBridge();
        // Registers with the game object PushManager, so the logged messages Unity receives take
        // the form "PushManager.Method: payload".
        bridge.init("PushManager", "demo-sdk-key", "demo-secret", true);
        bridge.setAlias("hero");
        bridge.getAlias();
        bridge.setDeviceTags("vip, daily");
        bridge.getDeviceTags();
        // The number is passed as text, and the bridge tests show that a value which is not a
        // number is refused without any message to Unity.
        bridge.setNumericField("level", "12");
        bridge.getCustomField("level");
        bridge.optOut(false);
        System.out.println("getMelrerelAppID  -> " + bridge.getMelrerelAppID());
        System.out.println("isPushEnabled     -> " + bridge.isPushEnabled());
        System.out.println("getOsNumber       -> " + bridge.getOsNumber());
        System.out.println("getHardwareType   -> " + bridge.getHardwareType());
        System.out.println("getDeviceCountry  -> " + bridge.getDeviceCountry());
        System.out.println("getDevicePlatform -> " + bridge.getDevicePlatform());

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "sender").putExtra("notification_type", "JACKPOT_WIN")
                .putExtra("title", "Jackpot!").putExtra("message", "You won 1000 coins");
        // Starts the push service directly with the intent, as a delivered message would start it.
        // The payload read next is then consumed.
        Robolectric.buildService(DlUnityPushIntentService.class, push).create().startCommand(0, 1);
        System.out.println("getLastPushPayload -> " + bridge.getLastPushPayload());

        // The deep link activity stores the link that getDeepLinkData then returns.
        Robolectric.buildActivity(DlDeepLinkingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dicelegends://bonus?id=7"))).setup();
        DlBackgroundService background = new DlBackgroundService();
        System.out.println("getDeepLinkData   -> " + background.getDeepLinkData());
        background.setBadgeCount(3);
        System.out.println("setBadgeCount(3)  -> done");

        System.out.println("Unity received:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("  " + item.msg);
        }
    }
}
