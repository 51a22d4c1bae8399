/*
 * Checks that a permission result lets the SDK go on only when it answers the SDK's own request
 * code with every permission granted. A pending payment is set up first. Its delivery to the
 * recorder after a query is the sign that the SDK went on, and the toast is the sign of a refusal.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * Resetting toasts first means a null latest toast afterwards shows that this answer raised
     * none. The query and idle give any pending payment its chance to be delivered.
     */
    private static void answer(int requestCode, int... results) {
        ShadowToast.reset();
        AndroidSdk.onRequestPermissionsResult(requestCode, PERMISSIONS, results);
        AndroidSdk.query(0);
        Host.idle();
    }

    @Test
    public void onlyAllGrantedOnTheSdksRequestStartsTheGlobalSdk() {
        Host.sign();
        Recorder game = new Recorder();
        Host.startGame(game.builder());
        VivoUnionSDK.setNextPayResult(-100);
        AndroidSdk.pay(1, "chest");
        Host.idle();
        game.calls.clear();

        // Request code 1 is refused even with both permissions granted, and so is 0x400 with one
        // denied.
        answer(1, GRANTED, GRANTED);
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        answer(0x400, GRANTED, DENIED);
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        assertTrue(game.calls.isEmpty());

        // Only 0x400 with every result granted raises no toast and delivers the payment.
        answer(0x400, GRANTED, GRANTED);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("paid 1 chest"), game.calls);
    }
}
