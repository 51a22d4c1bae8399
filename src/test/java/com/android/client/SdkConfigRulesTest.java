/*
 * Checks how SdkConfig parses the payment and ads sections of a synced config. apply wraps a data
 * object in a v_api 4 envelope, so each test writes only the section it examines.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sdk.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigRulesTest {

    @Before
    public void start() {
        Host.sign();
        // Only onCreate is needed here, not a full game start, because each test syncs its own
        // config.
        AndroidSdk.onCreate(RuntimeEnvironment.getApplication());
    }

    private static SdkConfig apply(String data) {
        SdkConfig.config().sync(RuntimeEnvironment.getApplication(), "{\"v_api\":4,\"data\":" + data + "}");
        return SdkConfig.config();
    }

    @Test
    public void paymentInObjectFormKeepsObjectEntriesWithPricesFromRmb() {
        SdkConfig config = apply("{\"payment\":{\"1\":{\"feename\":\"gems\",\"rmb\":199},"
                + "\"2\":{\"feename\":\"vip\",\"rmb\":3000,\"feeValue\":2800,\"price\":\"$4.99\"},\"note\":\"text\"}}");

        // "note" holds text rather than an object, so only the two object entries become fees.
        assertEquals(2, config.payment.fees.size());
        SdkConfig.PaymentEntity.FeeEntity gems = config.payment.fees.get("1");
        assertEquals("1", gems.billId);
        assertEquals("gems", gems.productId);
        // rmb is counted in hundredths: 199 gives price_amount 199/100 = 1 by truncation, shown as
        // "¥ 1".
        assertEquals("¥ 1", gems.price);
        assertEquals(1, gems.price_amount);
        assertEquals(199, gems.feeValue);
        // The derived price is also written back into the fee's JSON object.
        assertEquals("¥ 1", gems.feeEntityObject.optString("price"));
        SdkConfig.PaymentEntity.FeeEntity vip = config.payment.fees.get("2");
        // An explicit price wins for display, while price_amount still comes from rmb (3000 gives
        // 30) and feeValue from its own field (2800).
        assertEquals("$4.99", vip.price);
        assertEquals(30, vip.price_amount);
        assertEquals(2800, vip.feeValue);
    }

    @Test
    public void paymentInArrayFormKeysEachFeeByItsIndex() {
        // Array entries are keyed by index, so the text "skip" at index 1 is dropped and leaves
        // the keys "0" and "2".
        SdkConfig config = apply("{\"payment\":[{\"feename\":\"gems\",\"rmb\":600},\"skip\",{\"feename\":\"vip\",\"rmb\":1200}]}");

        assertEquals(2, config.payment.fees.size());
        assertEquals("gems", config.payment.fees.get("0").productId);
        assertEquals("vip", config.payment.fees.get("2").productId);
        assertEquals(12, config.payment.fees.get("2").price_amount);
    }

    @Test
    public void adEntriesWithoutPlacementsAreDroppedAndProviderDefaultsToTt() {
        SdkConfig config = apply("{\"ads\":{\"video\":{\"default\":{\"ids\":[{\"placeId\":\"v1\"},{\"placeId\":\"v2\",\"provider\":\"gdt\",\"type\":\"h\"}]},"
                + "\"empty\":{\"ids\":[\"v3\"]},\"off\":{\"enable\":false}}}}");

        // "empty" has only a non-object id and "off" has no ids at all, so only "default"
        // survives.
        assertEquals(1, config.videos.size());
        SdkConfig.AdEntity video = config.videos.get("default");
        assertEquals(SdkConfig.AdEntity.AD_TYPE_VIDEO, video.adType);
        assertEquals("v1", video.ads.get(0).placeId);
        // A placement with no provider gets "tt" and a null placeType.
        assertEquals("tt", video.ads.get(0).provider);
        assertNull(video.ads.get(0).placeType);
        assertEquals("gdt", video.ads.get(1).provider);
        assertEquals("h", video.ads.get(1).placeType);
        assertFalse(config.videos.containsKey("empty"));
    }
}
