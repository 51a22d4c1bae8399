/*
 * Checks that a remote config fetched at startup replaces the cached local one, and that later
 * syncs failing the checks change nothing. A loopback HTTP server serves the encrypted remote
 * config. The cached local config points its "domain" at that server, so starting the game
 * triggers the fetch. Later syncs with an "err" field or a different v_api must leave both the
 * live values and the cached file as they were.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.sdk.SdkConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void remoteConfigIsAppliedAndCachedOnlyWhenItsVersionMatches() throws Exception {
        Host.sign();
        Application app = RuntimeEnvironment.getApplication();
        String remote = "{\"v_api\":4,\"channel\":\"vivo\",\"data\":{\"remoteconfig\":{\"event\":\"summer\"}}}";
        byte[] body = Host.encrypt(remote).getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back below to build the domain
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // SdkEnv is set up before the local config is cached, because the game start below
            // must find that config already in the cache.
            SdkEnv.onCreate(app, "android", ".cache");
            String name = Host.configFile();
            String local = "{\"channel\":\"vivo\",\"data\":{\"domain\":\"http://127.0.0.1:" + server.getAddress().getPort()
                    + "/config\",\"remoteconfig\":{\"event\":\"spring\"}}}";
            SdkCache.cache().cache(name, local.getBytes(StandardCharsets.UTF_8), false);

            Host.startGame(new AndroidSdk.Builder());
            // The fetch completes in the background, so this polls up to 100 times at 100 ms,
            // about 10 s, for the value to change.
            for (int i = 0; i < 100 && !"summer".equals(AndroidSdk.getRemoteConfigString("event")); i++) {
                Thread.sleep(100);
            }
            assertEquals("summer", AndroidSdk.getRemoteConfigString("event"));
            // The decrypted remote text, not the encrypted body, replaces the local config in the
            // cache.
            assertEquals(remote, SdkCache.cache().readText(name, false, false));

            // The first sync is refused for carrying "err" despite v_api 4, and the second for
            // v_api 5.
            SdkConfig.config().sync(app, "{\"v_api\":4,\"err\":\"denied\",\"data\":{\"remoteconfig\":{\"event\":\"autumn\"}}}");
            SdkConfig.config().sync(app, "{\"v_api\":5,\"data\":{\"remoteconfig\":{\"event\":\"winter\"}}}");
            assertEquals("summer", AndroidSdk.getRemoteConfigString("event"));
            assertEquals(remote, SdkCache.cache().readText(name, false, false));
        } finally {
            server.stop(0);
        }
    }
}
