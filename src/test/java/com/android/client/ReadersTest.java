/*
 * Reads values through AndroidSdk after the game starts with the shipped config. It covers the
 * typed remote-config getters and their defaults for absent keys, extra data and how it is written
 * back into the cached config, and the getConfig keys answered from the config, the package and
 * the display. It also covers the key hash and the encodeParams/decodeParams round trip.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.common.SdkCache;
import com.sdk.SdkConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadersTest {
    private Application app;

    /**
     * Runs before every test, so each one starts from a started game with the shipped config.
     */
    @Before
    public void start() {
        Host.sign();
        app = RuntimeEnvironment.getApplication();
        Host.startGame(new AndroidSdk.Builder());
    }

    @Test
    public void remoteConfigValuesComeFromTheConfigWithDefaultsForMissingKeys() {
        assertEquals(60, AndroidSdk.getRemoteConfigInt("max_level"));
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so the long getter must not pass
        // through int.
        assertEquals(3000000000L, AndroidSdk.getRemoteConfigLong("revive_ms"));
        assertEquals(0.25, AndroidSdk.getRemoteConfigDouble("drop_rate"), 0);
        assertTrue(AndroidSdk.getRemoteConfigBoolean("pvp_open"));
        assertEquals("spring", AndroidSdk.getRemoteConfigString("event"));

        // Each absent key gives its type's default: MIN_VALUE for int and long, and
        // Double.MIN_VALUE, which is the smallest positive double, not the most negative. Booleans
        // give false and strings give "".
        assertEquals(Integer.MIN_VALUE, AndroidSdk.getRemoteConfigInt("absent"));
        assertEquals(Long.MIN_VALUE, AndroidSdk.getRemoteConfigLong("absent"));
        assertEquals(Double.MIN_VALUE, AndroidSdk.getRemoteConfigDouble("absent"), 0);
        assertFalse(AndroidSdk.getRemoteConfigBoolean("absent"));
        assertEquals("", AndroidSdk.getRemoteConfigString("absent"));
    }

    @Test
    public void extraDataIsReplacedAndCachedAsAnObjectThatLoadsAgain() throws Exception {
        assertEquals("{\"welcome\":\"hello\"}", AndroidSdk.getExtraData());

        // setExtraData changes what getExtraData returns and also rewrites the cached config file,
        // where the object lands under data.data.
        SdkConfig.config().setExtraData(new JSONObject("{\"gift\":3}"));
        assertEquals("{\"gift\":3}", AndroidSdk.getExtraData());
        String cached = SdkCache.cache().readText(Host.configFile(), false, false);
        assertEquals(3, new JSONObject(cached).getJSONObject("data").getJSONObject("data").getInt("gift"));

        // Syncing the edited cached text proves that the cached form loads again and that its
        // data.data becomes the extra data.
        SdkConfig.config().sync(app, cached.replace("\"gift\":3", "\"gift\":4"));
        assertEquals("{\"gift\":4}", AndroidSdk.getExtraData());
    }

    @Test
    public void configKeysAnswerFromTheConfigThePackageAndTheDevice() {
        assertEquals("vivo", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_CHANNEL));
        assertEquals("4", AndroidSdk.getConfig(AndroidSdk.SDK_CONFIG_KEY_JSON_VERSION));
        assertEquals("0", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_APP_ID));
        assertEquals(app.getPackageName(), AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_PACKAGE_NAME));
        assertEquals("1", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_VERSION_CODE));
        assertEquals("1.0", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_VERSION_NAME));
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels),
                AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_SCREEN_WIDTH));
        // The value has 36 characters, the length of a hyphenated UUID, and it is the same on a
        // second call.
        String uuid = AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_UUID);
        assertEquals(36, uuid.length());
        assertEquals(uuid, AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_UUID));
        // An unknown key number yields "" rather than null.
        assertEquals("", AndroidSdk.getConfig(99));

        assertEquals("1", AndroidSdk.getConfig(app.getPackageName(), AndroidSdk.CONFIG_KEY_VERSION_CODE));
        assertEquals("1.0", AndroidSdk.getConfig(app.getPackageName(), AndroidSdk.CONFIG_KEY_VERSION_NAME));
        // A package that is not installed reports version code "0".
        assertEquals("0", AndroidSdk.getConfig("com.example.absent", AndroidSdk.CONFIG_KEY_VERSION_CODE));
    }

    @Test
    public void keyHashIsTheCertificatesAndEncodesParamsBothWays() {
        assertEquals("vuW9396RuuygQcpHM6dHmmBARoc=", AndroidSdk.getKeyHash());
        String sealed = AndroidSdk.encodeParams("{\"uid\":\"u-1\"}");
        // The encoded text must differ from the input and decode back to it exactly.
        assertNotEquals("{\"uid\":\"u-1\"}", sealed);
        assertEquals("{\"uid\":\"u-1\"}", AndroidSdk.decodeParams(sealed));
    }
}
