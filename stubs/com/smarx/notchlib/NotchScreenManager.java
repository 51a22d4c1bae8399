/*
 * Stand-in for the notch library com.smarx.notchlib, which no registry serves. It works through
 * Android's own DisplayCutout. See README.md.
 */
package com.smarx.notchlib;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

public class NotchScreenManager {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();
    private boolean enableDisplayInNotch = true;

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    public void setEnableDisplayInNotch(boolean enable) {
        enableDisplayInNotch = enable;
    }

    /**
     * Lays the activity's window into the cutout on the short edges, unless that is disabled.
     */
    public void setDisplayInNotch(Activity activity) {
        if (enableDisplayInNotch) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    public boolean hasNotch(Activity activity) {
        return cutout(activity) != null;
    }

    /**
     * The cutout's top inset in pixels; 0 without a cutout.
     */
    public int getNotchHeight(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    private DisplayCutout cutout(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
