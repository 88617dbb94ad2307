/*
 * Robolectric tests for MelrerelUnityBridge, the plug-in surface the game calls. Most calls answer
 * by sending a message to the Unity game object. The tests read those messages back from the log
 * under the Unity tag, and other checks look into the push SDK's preferences or the bridge's
 * return values. Each test builds a UnityPlayerActivity first, and most tests then register
 * through started() before using the bridge.
 */
package com.melrerel.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MelrerelUnityBridgeTest {

    private final MelrerelUnityBridge bridge = new MelrerelUnityBridge();

    @Before
    public void startUnity() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /**
     * Registers with the game object name Game, which is why unity() strips "Game." from each
     * logged line.
     */
    private MelrerelUnityBridge started() {
        bridge.init("Game", "sdk-key", "secret", false);
        return bridge;
    }

    /** What the game object received, as "Method: payload". */
    private static List<String> unity() {
        // Each line is logged as "Game.Method: payload", so dropping the prefix leaves for example
        // "OnSetAlias: true".
        return ShadowLog.getLogsForTag("Unity").stream()
                .map(log -> log.msg.substring("Game.".length())).collect(Collectors.toList());
    }

    /**
     * Throws if Unity received nothing, so callers must expect at least one message.
     */
    private static String lastToUnity() {
        List<String> received = unity();
        return received.get(received.size() - 1);
    }

    private static SharedPreferences sdk() {
        return MelrerelManager.getSharedPreferences();
    }

    @Test
    public void initRegistersAndStartsSessionUnlessKeyIsBlank() {
        // A key made only of spaces counts as blank: no app id is kept and no session start is
        // recorded.
        bridge.init("Game", " ", "secret", false);
        assertEquals("", bridge.getMelrerelAppID());
        assertFalse(sdk().contains(Melrerel.SESSION_START));

        started();
        assertEquals("sdk-key", bridge.getMelrerelAppID());
        assertTrue(sdk().contains(Melrerel.SESSION_START));
    }

    @Test
    public void activationAndDeactivationRecordTheSession() {
        started();
        // Clearing the SDK preferences ensures the session keys checked below can only come from
        // the activation and deactivation calls.
        sdk().edit().clear().apply();
        bridge.reportActivation();
        assertTrue(sdk().contains(Melrerel.SESSION_START));
        assertFalse(sdk().contains(Melrerel.SESSION_END));
        bridge.reportDeactivation();
        assertTrue(sdk().contains(Melrerel.SESSION_END));
    }

    @Test
    public void optOutIsReportedAndFollowedByIsPushEnabled() {
        started();
        assertTrue(bridge.isPushEnabled());
        // Opting out sends OnPushOptOut and turns isPushEnabled false, and opting back in turns it
        // true again.
        bridge.optOut(true);
        assertEquals("OnPushOptOut: true", lastToUnity());
        assertFalse(bridge.isPushEnabled());
        bridge.optOut(false);
        assertTrue(bridge.isPushEnabled());
    }

    @Test
    public void aliasIsSetReadAndRemoved() {
        // Even a null alias is answered with success.
        started().setAlias(null);
        assertEquals("OnSetAlias: true", lastToUnity());
        bridge.setAlias("hero");
        bridge.getAlias();
        assertEquals("OnGetAlias: hero", lastToUnity());
        bridge.removeAlias();
        assertEquals("OnRemoveAlias: true", lastToUnity());
        bridge.getAlias();
        // Once removed, the alias reads back as an empty string.
        assertEquals("OnGetAlias: ", lastToUnity());
    }

    @Test
    public void deviceTagsAreSetRemovedAndReadButNoArrayBodySetsNothing() {
        started().setDeviceTags("a, b");
        assertEquals("OnSetDeviceTags: true", lastToUnity());
        int before = unity().size();
        // The input "{" must set nothing and send nothing. Comparing message counts catches a
        // stray reply that a check of only the last message would miss.
        bridge.setDeviceTags("{");
        assertEquals(before, unity().size());
        bridge.getDeviceTags();
        // The text is split on commas and trimmed, so "a, b" becomes ["a","b"].
        assertEquals("OnGetDeviceTags: {\"tags\":[\"a\",\"b\"]}", lastToUnity());

        bridge.removeDeviceTags("a");
        assertEquals("OnRemoveDeviceTags: true", lastToUnity());
        bridge.getDeviceTags();
        assertEquals("OnGetDeviceTags: {\"tags\":[\"b\"]}", lastToUnity());
    }

    @Test
    public void appTagsKeepEveryTagSet() {
        // App tags keep every tag ever set, even after removal from the device: setting a and b,
        // removing both, then setting b and c gives a, b, c with b only once.
        started().setDeviceTags("a, b");
        bridge.removeDeviceTags("a, b");
        bridge.setDeviceTags("b, c");
        bridge.getAppTags();
        assertEquals("OnGetAppTags: {\"app_tags\":[\"a\",\"b\",\"c\"]}", lastToUnity());
    }

    @Test
    public void customFieldsAreStoredAndRead() {
        started().setNumericField("level", "42");
        bridge.setNumericField("ratio", "4.5");
        // Dates go in as "yyyy-MM-dd HH:mm:ss" and come back with a T between date and time.
        bridge.setDateField("born", "1988-02-12 10:14:15");
        bridge.setStringField("name", "Ann");
        // Four accepted sets must give exactly four success messages.
        assertEquals(4, unity().stream().filter("OnSetCustomField: true"::equals).count());

        String[][] expected = {{"level", "42"}, {"ratio", "4.5"}, {"born", "1988-02-12T10:14:15"}, {"name", "Ann"}};
        for (String[] field : expected) {
            bridge.getCustomField(field[0]);
            assertEquals("OnGetCustomField: " + field[1], lastToUnity());
        }
    }

    @Test
    public void customFieldsRefuseNonNumbersNonDatesAndEmptyNames() {
        // A value that is not a number, a value that is not a date and an empty name all send
        // nothing to Unity. Reading a field whose set was refused answers an empty value.
        started().setNumericField("bad", "abc");
        bridge.setDateField("when", "tomorrow");
        bridge.getCustomField("");
        assertEquals(0, unity().size());
        bridge.getCustomField("bad");
        assertEquals("OnGetCustomField: ", lastToUnity());
    }

    @Test
    public void deviceInfoComesFromThisDevice() {
        // The build values and default locale are set before init, and the device getters must
        // then report exactly these values.
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setVersionRelease("15");
        Locale.setDefault(Locale.FRANCE);
        started();
        assertEquals("15", bridge.getOsNumber());
        assertEquals("Pixel 9", bridge.getHardwareType());
        assertEquals("FR", bridge.getDeviceCountry());
        assertEquals("Android", bridge.getDevicePlatform());

        // nativeLog writes its text unchanged under the "native log" tag.
        MelrerelUnityBridge.nativeLog("hello");
        assertEquals("hello", ShadowLog.getLogsForTag("native log").get(0).msg);
    }
}
