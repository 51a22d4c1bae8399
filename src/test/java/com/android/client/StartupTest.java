/*
 * Checks the first game start: the shipped config is loaded and cached, and the recorder gets its
 * startup calls in a fixed order.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.android.common.SdkCache;
import com.sdk.SdkConfig;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void firstStartLoadsTheShippedConfigCachesItAndTellsTheGame() throws Exception {
        Host.sign();
        Recorder game = new Recorder();

        // The intent's extras reach the game as a JSON notification, second in the order after
        // "payment valid".
        Host.startGame(new Intent().putExtra("push", "gift"), game.builder());

        assertEquals("vivo", SdkConfig.config().channel);
        String name = Host.configFile();
        JSONObject cached = new JSONObject(SdkCache.cache().readText(name, false, false));
        assertEquals("gems_60", cached.getJSONObject("data").getJSONObject("payment").getJSONObject("1").getString("feename"));
        assertEquals(List.of("payment valid", "notification {\"push\":\"gift\"}", "initialized", "extra {\"welcome\":\"hello\"}"), game.calls);

        game.calls.clear();
        Host.startGame(game.builder());
        // Without extras the notification is an empty JSON object; index 1 skips "payment valid".
        assertEquals("notification {}", game.calls.get(1));
    }
}
