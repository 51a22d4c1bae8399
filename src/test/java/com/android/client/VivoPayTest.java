/*
 * Checks, under Robolectric, what the game hears back when AndroidSdk.pay runs against the vivo
 * stub. Each payment sets the stub's one-shot answer, pays, then runs Host.idle, because the stub
 * posts its answer to the main looper rather than giving it inside the call.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.SdkConfig;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VivoPayTest {
    private final Recorder game = new Recorder();

    @Before
    public void start() {
        Host.sign();
        Host.startGame(game.builder());
        // Drops what startup recorded, so the assertions see only payment outcomes.
        game.calls.clear();
    }

    private void pay(int code, int billId, String payload) {
        VivoUnionSDK.setNextPayResult(code);
        AndroidSdk.pay(billId, payload);
        Host.idle();
    }

    @Test
    public void paidOrdersAreVerifiedThenDelivered() throws Exception {
        pay(0, 1, "chest-1");
        VivoUnionSDK.setNextPayResult(0);
        AndroidSdk.pay(2);
        Host.idle();
        assertEquals(List.of("paid 1 chest-1", "paid 2"), game.calls);

        // Once the config turns on new_pay_callback and lists bill 1, a paid call carries a fourth
        // field of JSON built from that entry; its rmb of 600 comes back as price_amount 6.
        SdkConfig.config().sync(RuntimeEnvironment.getApplication(), "{\"v_api\":4,\"data\":{\"new_pay_callback\":true,\"appId\":\"1\",\"appKey\":\"k\","
                + "\"payment\":{\"1\":{\"feename\":\"gems_60\",\"title\":\"60 Gems\",\"rmb\":600}}}}");
        game.calls.clear();
        pay(0, 1, "chest-2");
        // A limit of 4 keeps the JSON, which may hold spaces, whole in call[3].
        String[] call = game.calls.get(0).split(" ", 4);
        assertEquals(List.of("paid", "1", "chest-2"), List.of(call[0], call[1], call[2]));
        JSONObject order = new JSONObject(call[3]);
        assertEquals("vivo", order.getString("platform"));
        assertEquals(1, order.getInt("payId"));
        assertEquals("chest-2", order.getString("payload"));
        assertEquals(6, order.getInt("price_amount"));
        assertEquals("60 Gems", order.getString("name"));
        assertTrue(order.getString("receipt").startsWith("req_"));
        assertTrue(order.has("platformOrderNum"));
    }

    @Test
    public void unpaidFailedUnknownAndOverlappingPaymentsAreNotDelivered() {
        pay(-1, 1, "a");
        pay(-3, 1, "b");
        // Bill 99 records nothing even with a paid answer, while -1 is recorded as canceled and -3
        // as failed.
        pay(0, 99, "c");
        assertEquals(List.of("canceled 1", "failed 1"), game.calls);

        game.calls.clear();
        VivoUnionSDK.setNextPayResult(0);
        AndroidSdk.pay(1, "first");
        // The paid answer covers one payment only, since the stub resets it to -1; the overlapping
        // second call is recorded as canceled ahead of the first one's delivery.
        AndroidSdk.pay(1, "second");
        Host.idle();
        assertEquals(2, game.calls.size());
        assertEquals("canceled 1", game.calls.get(0));
        assertTrue(game.calls.get(1).startsWith("paid 1 first"));
    }
}
