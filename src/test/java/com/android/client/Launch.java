/*
 * Drives one run of the app's start path under Robolectric and prints each step instead of
 * asserting. It builds the privacy activity, prints the texts of its dialog, and taps the button
 * named by the "choice" system property. If another activity was started, it builds that activity
 * from the same intent and prints the provider name and the prices.
 */
package com.android.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.norvomex.sdk.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would: run with
 * mvn -B test -Dtest=Launch -Dchoice=accept (or refuse).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        Host.sign();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.tv_show_msg, R.id.tv_show_content, R.id.bt_idcard_cancel, R.id.bt_idcard_confirm}) {
            System.out.println("[dialog] " + ((TextView) dialog.findViewById(id)).getText());
        }
        // Any value other than "refuse" taps confirm, and so does an absent property, which
        // defaults to "accept".
        String choice = System.getProperty("choice", "accept");
        System.out.println("[tap] " + choice);
        dialog.findViewById("refuse".equals(choice) ? R.id.bt_idcard_cancel : R.id.bt_idcard_confirm).performClick();
        Intent next = shadowOf(privacy).getNextStartedActivity();
        System.out.println("[privacy] finished: " + privacy.isFinishing());
        // Refusing starts nothing, so the run ends after reporting whether the privacy activity is
        // finishing.
        if (next == null) {
            System.out.println("[game] not started");
            return;
        }
        Robolectric.buildActivity(UnityPlayerActivity.class, next).setup();
        System.out.println("[game] " + next.getComponent().getClassName() + " started");
        System.out.println("[game] provider: " + AndroidSdk.getCNProviderName());
        System.out.println("[game] prices: " + AndroidSdk.getPrices());
    }
}
