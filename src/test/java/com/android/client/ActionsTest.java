/*
 * Robolectric tests that call AndroidSdk's statics through a started UnityPlayerActivity and check
 * what reaches the platform. Downloads are served by a local HTTP server, intents are recorded by
 * the shadow application, dialogs and toasts are caught by shadows, and ad calls are captured by a
 * proxy facade. Each test signs the package and starts the game first.
 */
package com.android.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.android.view.ImmersiveDialog;
import com.sdk.SdkConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    private Application app;
    private UnityPlayerActivity activity;
    /**
     * Collects the game callbacks as strings in calls, such as "cached 7" followed by a path; its
     * builder hands them in at start.
     */
    private final Recorder game = new Recorder();

    @Before
    public void start() {
        // Signing comes before start-up, so a key hash exists when the SDK decrypts its config.
        Host.sign();
        app = RuntimeEnvironment.getApplication();
        activity = Host.startGame(game.builder());
    }

    /**
     * Removes and returns the next intent the app started, in order, so each check uses up one
     * intent.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void urlsAreDownloadedOnceAndFailuresReported() throws Exception {
        byte[] image = {1, 2, 3, 4};
        AtomicInteger served = new AtomicInteger();
        // Port 0 picks a free loopback port, and a backlog of 0 lets the system choose its
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/icon.png");
            served.incrementAndGet();
            // A length of -1 sends no body, so a 404 answer is empty.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
            exchange.getResponseBody().write(found ? image : new byte[0]);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            String path = AndroidSdk.cacheUrl(base + "/icon.png");
            assertArrayEquals(image, Files.readAllBytes(new File(path).toPath()));
            // The second call finds the md5-named file and sends no request, so served stays at 1.
            assertEquals(path, AndroidSdk.cacheUrl(base + "/icon.png"));
            assertEquals(1, served.get());

            // Clears what start-up recorded, so only these two callbacks are counted.
            game.calls.clear();
            AndroidSdk.cacheUrl(7, base + "/icon.png");
            AndroidSdk.cacheUrl(8, base + "/missing.png");
            // The callbacks arrive on download threads, so the loop polls up to 100 times 50 ms,
            // five seconds in all, for both.
            for (int i = 0; i < 100 && game.calls.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertTrue(game.calls.toString(), game.calls.contains("cached 7 " + path));
            assertTrue(game.calls.toString(), game.calls.contains("not cached 8"));
            // The 404 left no file behind, so this blocking call sends a new request and gets
            // null.
            assertNull(AndroidSdk.cacheUrl(base + "/missing.png"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void systemActionsStartTheIntentsTheyBuild() {
        AndroidSdk.share("https://example.com/invite/7");
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://example.com/invite/7", share.getStringExtra(Intent.EXTRA_TEXT));

        AndroidSdk.rateUs();
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());

        AndroidSdk.clickUrl("https://example.com/news");
        Intent browse = started();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://example.com/news", browse.getDataString());

        // Only the start of the intent's data is compared.
        AndroidSdk.joinQQGroup("group", "K3y");
        assertTrue(started().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com"));

        AndroidSdk.startActivityFromURL("mygame://event/7");
        assertEquals("mygame://event/7", started().getDataString());

        // Robolectric starts with a connected network; removing the active network info makes the
        // check return false.
        assertTrue(AndroidSdk.isNetworkConnected());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AndroidSdk.isNetworkConnected());
    }

    @Test
    public void rewardAdsReachTheFacadeByTheirPlacementId() {
        // A v_api 4 config whose video placement level_end lists one id, v-9, which the facade
        // should receive.
        SdkConfig.config().sync(app, "{\"v_api\":4,\"data\":{\"ads\":{\"video\":{\"level_end\":{\"ids\":[{\"placeId\":\"v-9\"}]}}}}}");
        List<String> shown = new ArrayList<>();
        // The real facade is saved, because the field is static and later tests use it.
        SdkFacade vivo = AndroidSdk.sdkFacade;
        // A dynamic proxy records each facade method name with its first argument, so no real ad
        // SDK is touched.
        AndroidSdk.sdkFacade = (SdkFacade) Proxy.newProxyInstance(SdkFacade.class.getClassLoader(), new Class<?>[]{SdkFacade.class},
                (facade, method, args) -> {
                    shown.add(method.getName() + " " + args[0]);
                    return null;
                });
        try {
            AndroidSdk.showRewardAd("level_end", game);
            // Both overloads, one with a listener and one with an int, resolve level_end to the
            // same id.
            AndroidSdk.showRewardAd("level_end", 3);
            // Runs anything posted to the main looper while the proxy is still in place.
            Host.idle();
        } finally {
            // Restores the facade even if a step above throws.
            AndroidSdk.sdkFacade = vivo;
        }
        assertEquals(List.of("showRewardAd v-9", "showRewardAd v-9"), shown);
    }

    @Test
    public void dialogsToastsAndProgressShowAndGo() {
        // The alert is posted to the main looper, so idle must run before the shadow can see it.
        AndroidSdk.alert("Notice", "Server maintenance");
        Host.idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(alert).getTitle().toString());
        assertEquals("Server maintenance", shadowOf(alert).getMessage().toString());

        AndroidSdk.toast("Saved");
        Host.idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // debugToast shows nothing until the config turns debug on, so the latest toast is still
        // "Saved".
        AndroidSdk.debugToast("hidden");
        Host.idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        SdkConfig.config().sync(app, "{\"v_api\":4,\"data\":{\"debug\":true}}");
        AndroidSdk.debugToast("shown");
        Host.idle();
        assertEquals("shown", ShadowToast.getTextOfLatestToast());

        // The progress dialog shows without idle, so it is shown at once in the calling thread.
        AndroidSdk.showProgressBar(activity);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ImmersiveDialog);
        assertTrue(progress.isShowing());
        AndroidSdk.hideProgressBar(activity);
        assertFalse(progress.isShowing());

        // onKill finishes the activity that is passed in.
        AndroidSdk.onKill(activity);
        assertTrue(activity.isFinishing());
    }
}
