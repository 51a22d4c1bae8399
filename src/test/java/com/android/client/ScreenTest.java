/*
 * Checks notch handling and the startup splash on a started game. Configs are applied directly
 * through SdkConfig.sync to switch between cases. A notch map keyed by device model overrides what
 * the device reports. The channel decides whether autoSplash adds an ImageView to the content
 * view; the view is removed once it fades out, and then the dismiss callback runs.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sdk.SdkConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    private UnityPlayerActivity activity;

    @Before
    public void start() {
        Host.sign();
        activity = Host.startGame(new AndroidSdk.Builder());
    }

    /**
     * All configs passed here carry v_api 4, which is what lets sync accept them.
     */
    private static void apply(String config) {
        SdkConfig.config().sync(RuntimeEnvironment.getApplication(), config);
    }

    @Test
    public void notchComesFromTheDeviceUnlessTheConfigListsTheModel() {
        // The cutout mode is set on the window whatever the config says.
        AndroidSdk.setDisplayInNotch(activity);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);

        // With no notch entry, hasNotch is false and the height falls back to the platform
        // status-bar height.
        apply("{\"v_api\":4,\"data\":{}}");
        assertFalse(AndroidSdk.hasNotch());
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(statusBar, AndroidSdk.getNotchHeight());

        // "robolectric" is the device model under Robolectric, so this entry matches and 88
        // becomes the height.
        apply("{\"v_api\":4,\"notch\":{\"robolectric\":88},\"data\":{}}");
        assertTrue(AndroidSdk.hasNotch());
        assertEquals(88, AndroidSdk.getNotchHeight());
    }

    @Test
    public void splashShowsOnTaptapOnlyAndFadesOutBeforeDismiss() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<String> dismissed = new ArrayList<>();
        apply("{\"v_api\":4,\"channel\":\"vivo\",\"data\":{}}");
        AndroidSdk.autoSplash(activity, () -> dismissed.add("other"));
        // On a channel other than "taptap" nothing is added, and that callback never runs, as the
        // final list shows.
        assertEquals(0, content.getChildCount());

        apply("{\"v_api\":4,\"channel\":\"taptap\",\"data\":{}}");
        AndroidSdk.autoSplash(activity, () -> dismissed.add("taptap"));
        assertTrue(content.getChildAt(0) instanceof ImageView);
        // The fade runs on main-looper time, so each round advances the looper 100 ms, for up to
        // 100 rounds, until the callback fires.
        for (int i = 0; i < 100 && dismissed.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(List.of("taptap"), dismissed);
        assertEquals(0, content.getChildCount());
    }
}
