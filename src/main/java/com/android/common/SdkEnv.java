/*
 * Keeps the app-wide environment in one static instance. onCreate fills in the application
 * context, package and version, locale, screen size and cache folder name; onResume keeps a weak
 * reference to the current activity. Every other static reads ENV.context, so onCreate must run
 * first. The class also provides a main-thread post, a network check, intents for browsing,
 * sharing and rating, a lasting install id, and the md5 helper that SdkCache and VivoSign use for
 * names and signatures.
 */
package com.android.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's environment: its context, the current activity, the facts that the SDK reports about
 * the app and the device, and the system actions that the SDK starts.
 */
public class SdkEnv {
    /**
     * Its public fields are written only by onCreate and read through env().
     */
    private static final SdkEnv ENV = new SdkEnv();
    /**
     * A weak reference, so a finished activity can be collected; getActivity returns null after
     * that, and before the first onResume.
     */
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    /**
     * The folder, under the app's files, that SdkCache keeps its files in.
     */
    static String cacheFolder = ".cache";

    /**
     * Always the application context, never an activity, so holding it statically keeps no screen
     * alive; it is null until onCreate runs.
     */
    public Context context;
    public String packageName;
    public int versionCode;
    public String versionName;
    public String language;
    public String country;
    public int screenWidth;
    public int screenHeight;

    private SdkEnv() {
    }

    /**
     * A later call overwrites cacheFolder and every field of ENV.
     */
    public static void onCreate(Context context, String platform, String cacheFolder) {
        // When start-up comes from an activity, that activity also becomes current, so getActivity
        // works without a separate onResume.
        if (context instanceof Activity) {
            onResume((Activity) context);
        }
        SdkEnv.cacheFolder = cacheFolder;
        ENV.context = context.getApplicationContext();
        ENV.packageName = context.getPackageName();
        // If the package cannot be found, versionCode and versionName keep their previous values
        // (0 and null on the first call) and start-up goes on.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(ENV.packageName, 0);
            ENV.versionCode = info.versionCode;
            ENV.versionName = info.versionName;
        } catch (Exception e) {
            SdkLog.log("no package info: " + e);
        }
        // Read once here, so a change of locale while the app runs is not seen until onCreate runs
        // again.
        ENV.language = Locale.getDefault().getLanguage();
        ENV.country = Locale.getDefault().getCountry();
        // The pixel size at start-up, for the orientation at that moment; later rotation does not
        // update these fields.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ENV.screenWidth = metrics.widthPixels;
        ENV.screenHeight = metrics.heightPixels;
        SdkLog.log("env ready for " + platform + ": " + ENV.packageName + " " + ENV.versionName);
    }

    public static SdkEnv env() {
        return ENV;
    }

    public static Context context() {
        return ENV.context;
    }

    public static void onResume(Activity current) {
        activity = new WeakReference<>(current);
    }

    public static Activity getActivity() {
        return activity.get();
    }

    /**
     * Always queues the runnable, even when called on the main thread, so it runs later rather
     * than at once; this is why the tests call Host.idle before checking the UI.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * No active network gives null, which counts as not connected; ActionsTest clears the network
     * to check this case.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) ENV.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openBrowser(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void share(String text) {
        start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
    }

    public static void rateUs() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ENV.packageName)));
    }

    /**
     * Starting from the application context requires FLAG_ACTIVITY_NEW_TASK. When no app can
     * handle the intent, it is logged instead of thrown.
     */
    private static void start(Intent intent) {
        try {
            ENV.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            SdkLog.log("no app for " + intent);
        }
    }

    /**
     * A random id made on the first call and kept in the app's preferences, so it lasts as long as
     * the install.
     */
    public static String getUUID() {
        // Only the first call writes an id. apply() saves in the background but updates the
        // in-memory preferences at once, so the next call already sees the id.
        SharedPreferences sp = ENV.context.getSharedPreferences("sdk_env", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * Returns the hex MD5 of the UTF-8 bytes. The signum 1 keeps a digest with its top bit set
     * positive. BigInteger drops leading zero bytes, and %032x puts them back, so the result is
     * always 32 characters.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format(Locale.US, "%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Java requires every runtime to provide MD5, so a failure here is thrown unchecked
            // rather than returned.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key hash of the app's signing certificate.
     */
    public static String getKeyHash() {
        // Returns null when no certificate can be read; readSecureTextByKeystore builds its key
        // from the same value.
        return Utils.getKeyStoreHash(ENV.context);
    }
}
