/*
 * Checks that starting AndroidSdk from the application context alone, with no activity, still
 * decrypts and loads the shipped config: its channel, extra data and two payment fees.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;

import com.sdk.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextStartTest {

    @Test
    public void applicationContextAloneLoadsTheShippedConfig() {
        Host.sign();
        AndroidSdk.onCreate(RuntimeEnvironment.getApplication());

        assertEquals("vivo", SdkConfig.config().channel);
        assertEquals("{\"welcome\":\"hello\"}", AndroidSdk.getExtraData());
        assertEquals(2, SdkConfig.config().payment.fees.size());
    }
}
