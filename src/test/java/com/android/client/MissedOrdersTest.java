/*
 * Checks that a payment left pending before there was a payment listener or a login reaches the
 * game once both exist. It also checks that VivoUnionSDK's missed-order query then has nothing
 * left to report. Two payments are made with preset results, and the recorded listener calls show
 * which one reaches the game.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissedOrdersTest {

    @Test
    public void queryAfterLoginDeliversPendingPaidOrdersAndReportsTheRestComplete() throws Exception {
        Host.sign();
        AndroidSdk.Builder builder = new AndroidSdk.Builder();
        Host.startGame(builder);
        // Paid while no listener was set: verified, taken out of the cache, never reported complete.
        VivoUnionSDK.setNextPayResult(0);
        AndroidSdk.pay(1, "lost");
        Host.idle();
        Thread.sleep(5);
        // Paid, but the answer is unknown: still pending in the cache.
        VivoUnionSDK.setNextPayResult(-100);
        AndroidSdk.pay(2, "chest");
        Host.idle();

        Recorder game = new Recorder();
        builder.setPaymentListener(game);
        AndroidSdk.query(0);
        Host.idle();
        // Setting the listener alone is not enough: before login the query delivers nothing.
        assertTrue(game.calls.isEmpty());

        VivoUnionSDK.setAccount("Player", "openid-1", "token");
        AndroidSdk.login("vivo", null);
        AndroidSdk.query(0);
        Host.idle();
        // Only the pending payment is delivered; the one paid with result 0 never reaches the
        // game.
        assertEquals(List.of("paid 2 chest"), game.calls);

        // The list starts with a placeholder entry, so the empty list asserted below proves the
        // handler ran and replaced it.
        List<OrderResultInfo> undelivered = new ArrayList<>(List.of(new OrderResultInfo("none", null)));
        VivoUnionSDK.registerMissOrderEventHandler(null, orders -> {
            undelivered.clear();
            undelivered.addAll(orders);
        });
        VivoUnionSDK.queryMissOrderResult(null);
        assertEquals(List.of(), undelivered);
    }
}
