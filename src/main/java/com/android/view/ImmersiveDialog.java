/*
 * A dialog that copies its activity's system UI flags onto its own window each time it shows, so a
 * full-screen game stays full-screen behind it; ActionsTest checks that the progress bar is one of
 * these.
 */
package com.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that keeps its activity's full-screen mode while it shows.
 */
public class ImmersiveDialog extends Dialog {
    /**
     * Kept after the constructor because show reads the activity's flags as they are at that
     * moment, not as they were at construction.
     */
    private final Activity activity;

    public ImmersiveDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * The window shows unfocusable, so the system bars do not come back, and takes the activity's
     * system UI flags before it can take focus.
     */
    @Override
    public void show() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        window.getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
