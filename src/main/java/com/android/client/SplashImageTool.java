/*
 * Shows a full-screen splash image over an activity and fades it out after a delay. autoSplash
 * stores the timing and callback in the shared singleton, loads assets/splash.jpg, switches the
 * window to immersive full-screen and adds the image at the real screen size. Its finally block
 * always calls startHideSplash, which schedules a one-shot Timer. After splashLastDuration the
 * timer posts removeRunnable to the UI thread, and that runnable fades the image over
 * splashAnimationDuration, detaches it and calls onDismiss. All calls share the singleton's
 * fields, so a second autoSplash overwrites the activity, timings and callback of the first.
 */
package com.android.client;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class SplashImageTool {

    /**
     * Held weakly so the singleton does not keep a finished activity in memory.
     */
    private WeakReference<Activity> activityRef;
    private SplashImageListener dismissCallback;
    /**
     * These are initial values only; autoSplash overwrites both on every call. With 3000 and 400
     * passed, the fade starts about 3 s after the call and onDismiss fires about 3.4 s after it.
     */
    private long splashLastDuration = 2000L;
    private long splashAnimationDuration = 500L;
    /**
     * Non-null only while the splash is attached; removeRunnable clears it after detaching and
     * does nothing when it is null.
     */
    private ImageView splashImage;

    private SplashImageTool() {

    }

    /**
     * The JVM creates the enum constant, and with it the one SplashImageTool, once, when Singleton
     * is first used.
     */
    private enum Singleton {
        INSTANCE;

        private final SplashImageTool instance;

        Singleton() {
            instance = new SplashImageTool();
        }

        private SplashImageTool getInstance() {
            return instance;
        }
    }

    public static SplashImageTool getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * 自动展示一个 assets 目录下的名为：splash.jpg 的图片
     *
     * @param activity          调用 activity 的 context
     * @param splashLastDuration    黑屏默认图片的显示时长
     * @param splashAnimationDuration    黑屏默认图片的消失动画时长
     * @param dismissCallback 黑屏图片消失后的回调
     */
    public void autoSplash(Activity activity, long splashLastDuration, long splashAnimationDuration, SplashImageListener dismissCallback) {
        this.activityRef = new WeakReference<>(activity);
        this.splashLastDuration = splashLastDuration;
        this.splashAnimationDuration = splashAnimationDuration;
        this.dismissCallback = dismissCallback;

        try {
            AssetManager assetManager = Objects.requireNonNull(this.activityRef.get()).getAssets();
            // A missing splash.jpg throws here, so nothing is added, yet the finally block still
            // schedules the hide. With splashImage null, removeRunnable then does nothing and
            // onDismiss is never called.
            InputStream is = assetManager.open("splash.jpg");
            Bitmap splashBitmap = BitmapFactory.decodeStream(is);
            is.close();

            // These flags let content draw behind the status and navigation bars while both are
            // hidden, so the image can cover the whole display.
            this.activityRef.get().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.activityRef.get().getWindow().setStatusBarColor(Color.TRANSPARENT);
                this.activityRef.get().getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams layoutParams = Objects.requireNonNull(this.activityRef.get()).getWindow().getAttributes();
                // Short-edge cutout mode lets the window extend into a display cutout on the short
                // edges.
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                this.activityRef.get().getWindow().setAttributes(layoutParams);
            }

            ActionBar actionBar = this.activityRef.get().getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

            splashImage = new ImageView(this.activityRef.get());
            splashImage.setImageBitmap(splashBitmap);

            // FIT_XY stretches the bitmap to exactly the view size and ignores its aspect ratio.
            splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
            Point endPoint = getRealScreenEndPoint(this.activityRef.get().getApplication());

            // Sized in pixels to the full physical display rather than to the parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(endPoint.x, endPoint.y);

            activityRef.get().addContentView(splashImage, params);
        } catch (Throwable e) {
            Log.e("SplashImageTool", "show splash error: ", e);
        } finally {
            startHideSplash();
        }
    }

    private void startHideSplash() {
        // Each call creates its own Timer with its own background thread, so the delay does not
        // block the caller.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs once, so its thread ends with it.
                timer.cancel();
                // View animation must start on the UI thread, hence the post. If the activity has
                // been collected by then, requireNonNull throws NullPointerException on the timer
                // thread.
                Objects.requireNonNull(activityRef.get()).runOnUiThread(removeRunnable);
            }
        }, this.splashLastDuration);
    }

    private final Runnable removeRunnable = new Runnable() {
        @Override
        public void run() {
            if (SplashImageTool.this.splashImage != null) {
                // The fade runs from the current alpha to 0. The rest of the teardown waits for
                // onAnimationEnd, so the image stays in place until the animation finishes.
                SplashImageTool.this.splashImage.animate().alpha(0f).setDuration(splashAnimationDuration).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The image is hidden, removed from its parent and cleared before the
                        // callback, so the splash is fully gone when onDismiss runs.
                        SplashImageTool.this.splashImage.setVisibility(View.GONE);
                        ViewGroup parent = (ViewGroup) SplashImageTool.this.splashImage.getParent();
                        parent.removeView(SplashImageTool.this.splashImage);
                        SplashImageTool.this.splashImage = null;
                        if (SplashImageTool.this.dismissCallback != null) {
                            SplashImageTool.this.dismissCallback.onDismiss();
                        }
                    }
                });
            }
        }
    };

    /**
     * On KitKat and later, getRealSize includes the areas under the system bars; the older getSize
     * leaves out decorations such as the navigation bar.
     */
    private Point getRealScreenEndPoint(Application context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        return size;
    }

    public interface SplashImageListener {
        /**
         * 消失动画完毕的回调
         */
        void onDismiss();
    }
}
