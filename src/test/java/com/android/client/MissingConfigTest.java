/*
 * Checks the fallbacks when the installed version code, set here to 2, has no config of its own.
 * SdkConfig then returns null for a section and the caller's default for each scalar. The
 * remote-config getters return Integer.MIN_VALUE and the empty string.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sdk.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MissingConfigTest {

    @Test
    public void withoutAConfigForThisVersionTheReadersGiveTheirDefaults() {
        Host.sign();
        Application app = RuntimeEnvironment.getApplication();
        // The version code must change before startGame, because that is the version the config is
        // looked up for.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        Host.startGame(new AndroidSdk.Builder());

        assertNull(SdkConfig.config().getConf("data"));
        assertTrue(SdkConfig.config().getBoolean("debug", true));
        assertEquals("none", SdkConfig.config().getString("appId", "none"));
        assertEquals(7, SdkConfig.config().getInt("level", 7));
        assertEquals(Integer.MIN_VALUE, AndroidSdk.getRemoteConfigInt("max_level"));
        assertEquals("", AndroidSdk.getRemoteConfigString("event"));
    }
}
