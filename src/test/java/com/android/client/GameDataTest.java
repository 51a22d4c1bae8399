/*
 * Checks AndroidSdk's mm key-value store. Typed values written in one start are read back after a
 * second start, defaults come back for absent keys, and removal works by key, by comma list and in
 * full.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    @Test
    public void gameDataRoundTripsGrowsAndOutlivesARestart() {
        Host.sign();
        Host.startGame(new AndroidSdk.Builder());
        // The size before writing; the test checks only that it grows, not an exact byte count.
        long empty = AndroidSdk.mmActualSize();

        AndroidSdk.mmSetIntValue("level", 12);
        // 5000000000 is beyond int range, so this checks that the long path keeps all 64 bits.
        AndroidSdk.mmSetLongValue("coins", 5000000000L);
        AndroidSdk.mmSetBoolValue("music", true);
        AndroidSdk.mmSetFloatValue("volume", 0.5f);
        AndroidSdk.mmSetStringValue("name", "Hero");
        assertTrue(AndroidSdk.mmActualSize() > empty);

        // A second start runs the SDK's onCreate again before the reads.
        Host.startGame(new AndroidSdk.Builder());
        assertEquals(12, AndroidSdk.mmGetIntValue("level", 0));
        assertEquals(5000000000L, AndroidSdk.mmGetLongValue("coins", 0));
        assertTrue(AndroidSdk.mmGetBoolValue("music", false));
        // 0.5 is exact in binary, so a zero delta works.
        assertEquals(0.5f, AndroidSdk.mmGetFloatValue("volume", 0), 0);
        assertEquals("Hero", AndroidSdk.mmGetStringValue("name", ""));
        // An absent key returns the default that was passed in, here 7.
        assertEquals(7, AndroidSdk.mmGetIntValue("absent", 7));

        assertTrue(AndroidSdk.mmContainsKey("level"));
        AndroidSdk.mmRemoveKey("level");
        assertFalse(AndroidSdk.mmContainsKey("level"));
        // Several keys in one comma-separated string with no spaces.
        AndroidSdk.mmRemoveKeys("coins,music");
        assertFalse(AndroidSdk.mmContainsKey("coins"));
        assertFalse(AndroidSdk.mmContainsKey("music"));
        assertTrue(AndroidSdk.mmContainsKey("name"));
        AndroidSdk.mmClearAll();
        assertFalse(AndroidSdk.mmContainsKey("name"));
        assertFalse(AndroidSdk.mmContainsKey("volume"));
    }
}
