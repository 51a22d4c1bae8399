/*
 * Exercises the "vivo" channel through AndroidSdk on a started game. It covers login with an
 * account preset on VivoUnionSDK, the quit dialog, prices from the config's payment section, and
 * the reward-ad failure when no placements exist. The recorder is registered at start and then
 * cleared, so each test sees only its own calls.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VivoChannelTest {
    private final Recorder game = new Recorder();
    private UnityPlayerActivity activity;

    @Before
    public void start() {
        Host.sign();
        activity = Host.startGame(game.builder());
        // Clearing the startup calls makes the indexes asserted below count only this test's
        // calls.
        game.calls.clear();
    }

    @Test
    public void loginSignsInTheServiceAccountOrReportsCancel() throws Exception {
        // With no account set, login reports "cancel" and leaves the user logged out.
        VivoUnionSDK.setAccount(null, null, null);
        AndroidSdk.login("vivo", game);
        assertEquals(List.of("login failed cancel"), game.calls);
        assertFalse(AndroidSdk.isLogin());

        VivoUnionSDK.setAccount("Player One", "openid-42", "token-7");
        AndroidSdk.login("vivo", game);
        // Index 1 because the earlier failure is still first; the user id reported is the openid.
        assertEquals("login vivo openid-42", game.calls.get(1));
        assertTrue(AndroidSdk.isLogin());
        JSONObject me = new JSONObject(AndroidSdk.me());
        assertEquals("Player One", me.getString("name"));
        assertEquals("openid-42", me.getString("openid"));
        assertEquals("token-7", me.getString("authToken"));
        assertEquals("vivo", me.getString("platform"));

        AndroidSdk.logout();
        assertFalse(AndroidSdk.isLogin());
    }

    @Test
    public void quitAsksFirstAndOnlyConfirmEndsTheApp() {
        AndroidSdk.onQuit();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // Negative closes the dialog only: the activity stays and the process is not killed.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        AndroidSdk.onQuit();
        exit = ShadowAlertDialog.getLatestAlertDialog();
        // Positive kills this process.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(exit.isShowing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pricesComeFromTheConfigsPaymentAndTheProviderIsVivo() throws Exception {
        assertEquals("vivo", AndroidSdk.getCNProviderName());
        JSONObject prices = new JSONObject(AndroidSdk.getPrices());
        assertEquals(2, prices.length());
        assertEquals("¥ 30", prices.getJSONObject("2").getString("price"));
        JSONObject gems = new JSONObject(AndroidSdk.getPrice(1));
        assertEquals("gems_60", gems.getString("feename"));
        assertEquals("¥ 6", gems.getString("price"));
        // An unknown bill id returns the whole price list instead of one fee.
        assertEquals(prices.toString(), AndroidSdk.getPrice(9));
    }

    @Test
    public void adsWithoutPlacementsFailAndGameMessagesReachTheGame() {
        // With no video placements the call fails at once: it shows a toast and calls
        // onAdShowFails on the listener passed here.
        AndroidSdk.showRewardAd("level_end", game);
        Host.idle();
        assertEquals("暂无视频广告!", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("ad show fails"), game.calls);
        assertFalse(AndroidSdk.isAdSystemAvailable());

        AndroidSdk.displayGameMessage("{\"mail\":1}");
        // Index 1 because the ad failure is recorded first.
        assertEquals("message {\"mail\":1}", game.calls.get(1));
    }
}
