/*
 * A static bridge between a game and a pluggable SDK facade, built around the rule that
 * onCreate(Activity, Builder) runs first. That call loads the facade class named in manifest
 * meta-data by reflection, holds the activity weakly, keeps the builder and its listeners, and
 * prepares the environment, config, a padded AES key and an MMKV store for game data. Most later
 * calls either forward to sdkFacade, often through SdkEnv.post or the activity's UI thread, or
 * resolve an ad tag to the first placement id configured in SdkConfig and then forward.
 * Remote-config, notch and price lookups prefer facade or per-device config values and fall back
 * to defaults. One progress dialog, a lazily built HTTP client and the AES helpers' key and IV are
 * shared as static state.
 */
package com.android.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.android.common.Utils;
import com.android.view.ImmersiveDialog;
import com.norvomex.auth.IvyAuthFacade;
import com.norvomex.util.Logger;
import com.sdk.SdkConfig;
import com.smarx.notchlib.NotchScreenManager;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidSdk {

    public static final String TAG = AndroidSdk.class.getSimpleName();

    /**
     * Resolved once per process in onCreate from manifest meta-data. It stays null if no class is
     * named or loading fails. Many forwarding methods below dereference it directly, so they need
     * a successful onCreate first.
     */
    public static SdkFacade sdkFacade = null;

    /**
     * Builder from the last onCreate. cacheUrl and displayGameMessage read its listeners at
     * callback time, so listeners set on this same object after onCreate still take effect.
     */
    static Builder builder;
    static PaymentSystemListener paymentResultListener;
    static UserCenterListener userCenterListener;
    /**
     * Weak so the SDK does not hold a finished activity; readers must handle get() returning null.
     * It is replaced by onCreate and onResume and is null until one of them runs, so those must
     * come before any method that reads it.
     */
    static WeakReference<Activity> activityWeakReference;
    static boolean paid;

    //full tag : pause
    public static final String FULL_TAG_PAUSE = "pause";
    //full tag : start
    public static final String FULL_TAG_START = "start";
    //full tag : passlevel
    public static final String FULL_TAG_PASS_LEVEL = "passlevel";
    //full tag : exit
    public static final String FULL_TAG_EXIT = "exit";
    //full tag : customtag, use showFullAd(fullTag, listener) to invoke
    public static final String FULL_TAG_CUSTOM = "custom";

    //default banner tag
    public static final String TAG_DEFAULT = "default";
    //default banner ad view tag
    public static final String VIEWTAG_BANNER_AD = "ad_banner";
    //位于左上角 banner 广告
    public static final int POS_LEFT_TOP = 1;
    //位于左下角 banner 广告
    public static final int POS_LEFT_BOTTOM = 2;
    //位于顶部中间 banner 广告
    public static final int POS_CENTER_TOP = 3;
    //位于底部中间 banner 广告
    public static final int POS_CENTER_BOTTOM = 4;
    //位于中间 banner 广告
    public static final int POS_CENTER = 5;
    //位于右上角 banner 广告
    public static final int POS_RIGHT_TOP = 6;
    //位于右下角 banner 广告
    public static final int POS_RIGHT_BOTTOM = 7;


    public static final int HIDE_BEHAVIOR_NO_HIDE = 3;
    public static final int HIDE_BEHAVIOR_AUTO_HIDE = 1;
    public static final int HIDE_BEHAVIOR_HIDDEN = 2;


    //显示我们自己的广告
    public static final int NATIVE_AD_TYPE_OUR = 1;
    //显示所有的广告, 包括第三方广告和我们自己的广告
    public static final int NATIVE_AD_TYPE_ALL = 2;

    /**
     * Keys accepted by getConfig(int). The numbering skips 12 to 19, and any key not listed in
     * that switch yields an empty string.
     */
    public static final int CONFIG_KEY_APP_ID = 1;
    public static final int CONFIG_KEY_LEADER_BOARD_URL = 2;
    public static final int CONFIG_KEY_API_VERSION = 3;
    public static final int CONFIG_KEY_SCREEN_WIDTH = 4;
    public static final int CONFIG_KEY_SCREEN_HEIGHT = 5;
    public static final int CONFIG_KEY_LANGUAGE = 6;
    public static final int CONFIG_KEY_COUNTRY = 7;
    public static final int CONFIG_KEY_VERSION_CODE = 8;
    public static final int CONFIG_KEY_VERSION_NAME = 9;
    public static final int CONFIG_KEY_PACKAGE_NAME = 10;
    public static final int CONFIG_KEY_UUID = 11;
    public static final int CONFIG_KEY_CHANNEL = 20;
    public static final int SDK_CONFIG_KEY_JSON_VERSION = 21;

    /**
     * AES key text set by initKey from SdkEnv.getKeyHash and padded toward 32 characters. It is
     * null until initKey runs, and the cipher helpers then fail inside their try blocks and return
     * null.
     */
    private static String keyHash;
    /**
     * Sixteen bytes used as the CBC IV by both cipher helpers and as the padding source in
     * initKey. Changing them changes every ciphertext and, for short hashes, the key itself.
     */
    private static byte[] ivBytes = {0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30,
            0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30};

    private final static String REMOTECONFIG = "remoteconfig";

    private static boolean verifyIdStart = false;

    /**
     * Built lazily by getOkHttpClient and reused for every later call.
     */
    private static OkHttpClient okHttpClient = null;

    /**
     * Time of the last verifyIdCard call that passed the five-second throttle. It starts at 0, so
     * the first call always passes.
     */
    private static long lastCallTime = 0;

    /**
     * The single dialog shared by showProgressBar and hideProgressBar; each new show dismisses and
     * replaces the previous one.
     */
    private static Dialog progress = null;

    private static String userId = null;

    /**
     * Opened in onCreate under ID_MMKV_GAMEDATA. It stays null if MMKV initialization throws, and
     * every mm* method then logs and returns its default.
     */
    private static MMKV gameDataMMKV = null;
    private static String ID_MMKV_GAMEDATA = "_gamedata_";

    /**
     * Facade config wins only when it actually contains the key. Otherwise the "remoteconfig"
     * object inside SdkConfig's "data" section is read, and Integer.MIN_VALUE marks a missing key
     * or section. Example: facade config {"lives":"3"} gives 3 because optInt coerces numeric
     * strings, while a non-numeric value there gives 0 instead of falling through to the remote
     * config.
     */
    public static int getRemoteConfigInt(String key) {
        if (sdkFacade != null) {
            JSONObject object = sdkFacade.getConfig();
            if (object != null && object.has(key)) {
                return object.optInt(key);
            }
        }
        JSONObject config = SdkConfig.config().getConf("data");
        JSONObject remoteConfig = config != null ? config.optJSONObject(REMOTECONFIG) : null;
        if (remoteConfig != null) {
            return remoteConfig.optInt(key, Integer.MIN_VALUE);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Same lookup order as getRemoteConfigInt, with Long.MIN_VALUE as the not-found marker.
     */
    public static long getRemoteConfigLong(String key) {
        if (sdkFacade != null) {
            JSONObject object = sdkFacade.getConfig();
            if (object != null && object.has(key)) {
                return object.optLong(key);
            }
        }
        JSONObject config = SdkConfig.config().getConf("data");
        JSONObject remoteConfig = config != null ? config.optJSONObject(REMOTECONFIG) : null;
        if (remoteConfig != null) {
            return remoteConfig.optLong(key, Long.MIN_VALUE);
        }
        return Long.MIN_VALUE;
    }

    /**
     * Same lookup order. Double.MIN_VALUE is the smallest positive double (about 4.9e-324), not a
     * negative number, so callers detecting absence must compare against it exactly. A non-numeric
     * facade value yields NaN.
     */
    public static double getRemoteConfigDouble(String key) {
        if (sdkFacade != null) {
            JSONObject object = sdkFacade.getConfig();
            if (object != null && object.has(key)) {
                return object.optDouble(key);
            }
        }
        JSONObject config = SdkConfig.config().getConf("data");
        JSONObject remoteConfig = config != null ? config.optJSONObject(REMOTECONFIG) : null;
        if (remoteConfig != null) {
            return remoteConfig.optDouble(key, Double.MIN_VALUE);
        }
        return Double.MIN_VALUE;
    }

    /**
     * Same lookup order, but absence is indistinguishable from a stored false. optBoolean also
     * accepts the strings "true" and "false" in any case.
     */
    public static boolean getRemoteConfigBoolean(String key) {
        if (sdkFacade != null) {
            JSONObject object = sdkFacade.getConfig();
            if (object != null && object.has(key)) {
                return object.optBoolean(key);
            }
        }
        JSONObject config = SdkConfig.config().getConf("data");
        JSONObject remoteConfig = config != null ? config.optJSONObject(REMOTECONFIG) : null;
        if (remoteConfig != null) {
            return remoteConfig.optBoolean(key, false);
        }
        return false;
    }

    /**
     * Same lookup order; a missing key or section returns an empty string, so an empty stored
     * value looks the same as absence.
     */
    public static String getRemoteConfigString(String key) {
        if (sdkFacade != null) {
            JSONObject object = sdkFacade.getConfig();
            if (object != null && object.has(key)) {
                return object.optString(key);
            }
        }
        JSONObject config = SdkConfig.config().getConf("data");
        JSONObject remoteConfig = config != null ? config.optJSONObject(REMOTECONFIG) : null;
        if (remoteConfig != null) {
            return remoteConfig.optString(key, "");
        }
        return "";
    }

    /**
     * Never null after onCreate, because a default AdEventListener is installed when the builder
     * supplies none.
     */
    static AdEventListener adEventListener;

    public static void registerAdEventListener(AdEventListener r) {
        adEventListener = r;
    }

    private static final String SP_KEY_PARFKA_URL = "parfkaUrl";

    /**
     * Reads one application meta-data entry from the manifest and stringifies it, so an integer
     * entry 5 comes back as "5". Returns null when the package lookup fails, the app has no
     * meta-data bundle or the key is absent.
     */
    public static String getMetaData(Context context, String key) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (applicationInfo == null || applicationInfo.metaData == null) {
            return null;
        }
        Object value = applicationInfo.metaData.get(key);
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * Order matters here. MMKV comes first so the mm* methods work, and the facade is resolved
     * only if none exists yet, so a later onCreate reuses it. Then the activity, builder and
     * listeners are stored and environment, config and key are prepared before sdkFacade.onCreate
     * gets the "data" config. Last, the launch extras, initialization and server extra data go to
     * sdkResultListener in that order.
     */
    public static void onCreate(Activity activity, Builder builder) {

        try {
            // Any failure is logged and ignored, leaving gameDataMMKV null.
            MMKV.initialize(activity);
            gameDataMMKV = MMKV.mmkvWithID(ID_MMKV_GAMEDATA);
        } catch (Throwable e) {
            Logger.error(TAG, "initialize MMKV exception", e);
        }

        if (sdkFacade == null) {
            //resolve facade
            try {
                ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                // The named class must expose a static no-argument method "Instance" returning an
                // SdkFacade. A missing meta-data bundle throws here, and the catch below swallows
                // it.
                String clazzName = applicationInfo.metaData.getString("com.norvomex.facade");
                if (clazzName != null) {
                    // invoke(null) works only because Instance is static. A missing method or
                    // failed cast also lands in the catch, leaving sdkFacade null.
                    sdkFacade = (SdkFacade) Class.forName(clazzName).getDeclaredMethod("Instance").invoke(null);
                    sdkFacade.sdkInitialized(activity.getApplicationContext());
                } else {
                    SdkLog.log("No com.norvomex.facade meta-data defined. No facade will be initialized");
                }
            } catch (Throwable error) {
                error.printStackTrace();
            }
        }

        activityWeakReference = new WeakReference<>(activity);
        AndroidSdk.builder = builder;
        paymentResultListener = builder.paymentResultListener;
        userCenterListener = builder.userCenterListener;
        if (paymentResultListener != null) {
            // Called as soon as a payment listener is present; no availability check happens here.
            paymentResultListener.onPaymentSystemValid();
        }

        if (builder.adEventListener != null) {
            registerAdEventListener(builder.adEventListener);
        } else {
            registerAdEventListener(new AdEventListener());
        }

        // SdkEnv and SdkConfig are set up before initKey, which reads SdkEnv.getKeyHash.
        SdkEnv.onCreate(activity, "android", ".cache");
        SdkConfig.config().makeValid(activity.getApplicationContext());
        initKey();
        initAdjust(activity);
        try {
            // When no facade was resolved this throws a NullPointerException that the catch
            // absorbs, so startup continues without a facade.
            sdkFacade.onCreate(activity, SdkConfig.config().getConf("data"), builder);
        } catch (Throwable e) {
            e.printStackTrace();
        }


        // Launch extras are flattened into one JSON object with one entry per key. The listener
        // always gets a call, receiving "{}" when there is no intent or no extras. Example: extras
        // {id=7, src="push"} become {"id":7,"src":"push"}.
        if (builder.sdkResultListener != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                SdkLog.log("Debug:intent " + intent);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    SdkLog.log("Debug:extra " + extras);
                    JSONObject jsonObject = new JSONObject();
                    for (String key : extras.keySet()) {
                        try {
                            // A value JSONObject rejects, such as a non-finite double, is skipped
                            // and the other keys are kept.
                            jsonObject.put(key, extras.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    builder.sdkResultListener.onReceiveNotificationData(jsonObject.toString());
                } else {
                    SdkLog.log("Debug:extra null");
                    builder.sdkResultListener.onReceiveNotificationData("{}");
                }
            } else {
                SdkLog.log("Debug:intent null");
                builder.sdkResultListener.onReceiveNotificationData("{}");
            }
        }

        if (builder.sdkResultListener != null) {
            builder.sdkResultListener.onInitialized();
        }

        if (builder.sdkResultListener != null) {
            builder.sdkResultListener.onReceiveServerExtra(AndroidSdk.getExtraData());
        }
    }

    /**
     * Lighter setup for callers holding only a Context. It prepares SdkEnv (with a different name
     * argument than the Activity overload) and SdkConfig, but resolves no facade, stores no
     * activity and opens no MMKV store.
     */
    public static void onCreate(Context context) {
        SdkEnv.onCreate(context, "risesdk", ".cache");
        SdkConfig.config().makeValid(context);
    }

    /**
     * onStart, onStop and onDestroy pass the weakly held activity, which may be null if it was
     * collected; onPause instead uses SdkEnv's activity.
     */
    public static void onStart() {
        if (sdkFacade != null) {
            sdkFacade.onStart(activityWeakReference.get());
        }
    }

    public static void onStop() {
        if (sdkFacade != null) {
            sdkFacade.onStop(activityWeakReference.get());
        }
    }

    public static void onPause() {
        if (sdkFacade != null) {
            sdkFacade.onPause(SdkEnv.getActivity());
        }
    }

    /**
     * The only lifecycle call that replaces the stored activity. After an activity is recreated,
     * this must run before calls that read the weak reference.
     */
    public static void onResume(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        SdkEnv.onResume(activity);
        if (sdkFacade != null) {
            sdkFacade.onResume(activity);
        }
    }

    public static void onDestroy() {
        if (sdkFacade != null) {
            sdkFacade.onDestroy(activityWeakReference.get());
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkFacade != null) {
            sdkFacade.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sdkFacade != null) {
            sdkFacade.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static boolean isNetworkConnected() {
        return SdkEnv.isNetworkConnected();
    }

    public static void showBanner(int position) {
        showBanner(TAG_DEFAULT, position);
    }

    /**
     * Resolves the tag to the first placement of its banner entry and posts the facade call
     * through SdkEnv. An unknown tag is logged and dropped, and an entry with an empty ads list
     * throws from get(0) on the caller's thread.
     */
    public static void showBanner(String tag, int position) {
        if (!SdkConfig.config().banners.containsKey(tag)) {
            Log.e(TAG, "banner ad not exists: " + tag);
            return;
        }
        SdkConfig.AdEntity entity = SdkConfig.config().banners.get(tag);
        final String placeId = entity.ads.get(0).placeId;
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                sdkFacade.showBanner(placeId, position);
            }
        });
    }

    /**
     * The tag is not passed on; the facade's single closeBanner runs whatever tag is given.
     */
    public static void closeBanner(String tag) {
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                sdkFacade.closeBanner();
            }
        });
    }

    public static void closeBanner() {
        closeBanner(TAG_DEFAULT);
    }

    // Always returns null
    public static View getBannerView(String tag) {
        FrameLayout layout = (FrameLayout) SdkEnv.getActivity().getWindow().getDecorView().getRootView();
        return null;
    }

    /**
     * Unlike showFullAd, an unknown tag is not replaced by "default". An entry with no ads returns
     * without notifying the listener.
     */
    public static void loadFullAd(String fullTag, final AdListener listener) {
        Log.d(TAG, "load Full Ad");
        if (!SdkConfig.config().fulls.containsKey(fullTag)) {
            Log.e(TAG, "full ad : " + fullTag + " not exists");
            return;
        }
        SdkConfig.AdEntity entity = SdkConfig.config().fulls.get(fullTag);
        if (entity.ads.size() == 0) {
            return;
        }
        final String placeId = entity.ads.get(0).placeId;
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                sdkFacade.loadFullAd(placeId, listener);
            }
        });
    }

    /**
     * An unknown tag falls back to "default" when that entry exists; otherwise the call returns
     * without touching the listener. Example: showFullAd("pause", l) with only "default"
     * configured shows the default entry's first placement.
     */
    public static void showFullAd(String fullTag, AdListener listener) {
        Log.d(TAG, "showFullAd called");

        if (!SdkConfig.config().fulls.containsKey(fullTag)) {
            Log.e(TAG, "full ad : " + fullTag + " not exists, will fall back to default");
            if (!SdkConfig.config().fulls.containsKey(TAG_DEFAULT)) {
                return;
            }
            fullTag = TAG_DEFAULT;
        }
        SdkConfig.AdEntity entity = SdkConfig.config().fulls.get(fullTag);
        // An empty ads list ends the call here, and the listener gets no callback.
        if (entity != null && entity.ads != null && entity.ads.size() == 0) {
            Log.d(TAG, "ads : " + fullTag + " not defined");
            return;
        }
        final String placeId = entity.ads.get(0).placeId;
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                sdkFacade.showFullAd(placeId, listener);
            }
        });
    }

    public static void showFullAd(String tag) {
        showFullAd(tag, null);
    }

    /**
     * The listener hears of failure, after a toast, only when neither the tag nor "default"
     * exists. An existing entry with no ads returns silently.
     */
    public static void showRewardAd(String fullTag, final AdListener listener) {
        if (!SdkConfig.config().videos.containsKey(fullTag)) {
            if (!SdkConfig.config().videos.containsKey(TAG_DEFAULT)) {
                showToast("暂无视频广告!");
                if (listener != null) {
                    listener.onAdShowFails();
                }
                return;
            }
            fullTag = TAG_DEFAULT;
        }
        SdkConfig.AdEntity entity = SdkConfig.config().videos.get(fullTag);
        if (entity.ads.size() == 0) {
            return;
        }

        final String placeId = entity.ads.get(0).placeId;

        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                sdkFacade.showRewardAd(placeId, listener);
            }
        });
    }

    /**
     * show_limit is not used. The same tag fallback applies, but the facade gets a null listener,
     * so the caller receives no result.
     */
    public static void showRewardAd(String tag, int show_limit) {
        final String resultTag;
        if (!SdkConfig.config().videos.containsKey(tag)) {
            if (!SdkConfig.config().videos.containsKey(TAG_DEFAULT)) {
                showToast("暂无视频广告!");
                return;
            }
            resultTag = TAG_DEFAULT;
        } else {
            resultTag = tag;
        }
        final String placeId = SdkConfig.config().videos.get(resultTag).ads.get(0).placeId;
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                sdkFacade.showRewardAd(placeId, null);
            }
        });
    }

    public static void showRewardAd(int show_limit) {
        showRewardAd(TAG_DEFAULT, show_limit);
    }

    public static boolean hasRewardAd() {
        return hasRewardAd(TAG_DEFAULT);
    }

    public static boolean hasRewardAd(String tag) {
        return true;
    }

    /**
     * Display in the notch area is on by default. A Boolean meta-data entry "din" set to false
     * turns it off before the activity is configured. Other value types, such as the string
     * "false", are ignored and leave it on, and any exception is printed and swallowed.
     */
    public static void setDisplayInNotch(Activity activity) {
        try {
            boolean enable = true;
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException pne) {
                pne.printStackTrace();
            }
            if (applicationInfo != null && applicationInfo.metaData != null) {
                Object obj = applicationInfo.metaData.get("din");
                if (obj instanceof Boolean) {
                    enable = (Boolean) obj;
                }
            }

            if (!enable) {
                NotchScreenManager.getInstance().setEnableDisplayInNotch(false);
            }
            NotchScreenManager.getInstance().setDisplayInNotch(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The config section "notch" can override detection per device. Its keys are Build.MODEL in
     * lower case, and a value greater than 0 means a notch. Example: {"pixel 4":0} makes this
     * return false even if the library detects a notch, while an unlisted model uses the library
     * result. Below Android N, without a live activity, or on any exception, the answer is false.
     */
    public static boolean hasNotch() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return false;
        }
        try {
            boolean hasNotch = NotchScreenManager.getInstance().hasNotch(activity);
            JSONObject notchSettings = SdkConfig.config().getConf("notch");
            if (notchSettings != null) {
                String device = "unknown";
                if (Build.MODEL != null) {
                    device = Build.MODEL.toLowerCase(Locale.ENGLISH);
                }
                if (!notchSettings.has(device)) {
                    return hasNotch;
                } else {
                    return notchSettings.optInt(device, 0) > 0;
                }
            }
            return hasNotch;
        } catch (Throwable exception) {
        }
        return false;
    }

    /**
     * Uses the same per-model override as hasNotch, but returns the configured number as the
     * height itself. Otherwise it uses the library's height when positive, then the platform
     * status_bar_height dimension in pixels, and finally the library value (0 or less). Example:
     * library height 0 with a 63 px status bar gives 63.
     */
    public static int getNotchHeight() {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return 0;
        }
        try {
            int originNotchHeight = NotchScreenManager.getInstance().getNotchHeight(activity);
            JSONObject notchSettings = SdkConfig.config().getConf("notch");
            if (notchSettings != null) {
                String device = "unknown";
                if (Build.MODEL != null) {
                    device = Build.MODEL.toLowerCase(Locale.ENGLISH);
                }
                if (notchSettings.has(device)) {
                    return notchSettings.optInt(device);
                }
            }
            if (originNotchHeight > 0) {
                return originNotchHeight;
            }
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return activity.getResources().getDimensionPixelSize(resourceId);
            }
            return originNotchHeight;
        } catch (Throwable exception) {
            return 0;
        }
    }

    /**
     * Only logs and echoes the tag back to the caller.
     */
    public static String showNativeAd(String adTag) {
        SdkLog.log("display native ad: " + adTag);
        return adTag;
    }

    public static void clickUrl(String url) {
        SdkEnv.openBrowser(url);
    }

    public static void logPurchase(final int price, String billTag) {
        try {
            SdkConfig.PaymentEntity.FeeEntity feeEntity = SdkConfig.config().payment.fees.get(String.valueOf(price));
        } catch (Throwable throwable) {
        }

    }

    /**
     * The track overloads forward directly on the caller's thread, with no posting and no check
     * that a facade exists.
     */
    public static void track(String type, String value, String remark, int count) {
        sdkFacade.track(type, value, remark, count);
    }

    public static void track(String type, String value) {
        sdkFacade.track(type, value);
    }

    public static void track(String type, Map<String, Object> map) {
        sdkFacade.track(type, map);
    }

    public static void track(String str) {
        sdkFacade.track(str);
    }

    /**
     * The listener argument is ignored; only the price is forwarded.
     */
    public static void pay(final int price, final PaymentSystemListener listener) {
        pay(price);
    }

    /**
     * The facade call goes through SdkEnv.post instead of being made directly, like the other pay
     * and query forms.
     */
    public static void pay(final int price) {
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                sdkFacade.pay(price);
            }
        });
    }

    public static void pay(final int price, final String billTag) {
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                sdkFacade.pay(price, billTag);
            }
        });
    }

    /**
     * The listener argument is ignored; only the price is forwarded.
     */
    public static void query(final int price, final PaymentSystemListener listener) {
        query(price);
    }

    public static void query(final int price) {
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                sdkFacade.query(price);
            }
        });
    }


    public static void share() {
        share("http://www.baidu.com");
    }

    /**
     * Does nothing once the stored activity is gone.
     */
    public static void share(String url) {
        if (activityWeakReference.get() != null) {
            SdkEnv.share(url);
        }
    }

    public static void rateUs() {
        if (activityWeakReference.get() != null) {
            SdkEnv.rateUs();
        }
    }

    /**
     * stars is ignored; this behaves exactly like rateUs().
     */
    public static void rateUs(float stars) {
        rateUs();
    }

    /**
     * Acts only when the config flag "debug" is true. The message is logged and shown as a long
     * toast on the given activity's UI thread; otherwise nothing happens.
     */
    public static void debugToast(final Activity activity, final String msg) {
        if (SdkConfig.config().getBoolean("debug", false)) {
            Logger.debug(TAG, ">>> " + msg);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Same as the Activity overload, but uses the stored weak activity and silently skips the
     * toast when none is held.
     */
    public static void debugToast(final String msg) {
        if (SdkConfig.config().getBoolean("debug", false)) {
            Logger.debug(TAG, ">>> " + msg);
            if (activityWeakReference != null && activityWeakReference.get() != null) {
                activityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activityWeakReference.get(), msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    public static void toast(String msg) {
        showToast(msg);
    }


    public static String getExtraData() {
        String data = SdkConfig.config().getDataExtra();
        Logger.debug(TAG, "Game request extra data: " + data);
        return data;
    }

    public static void onQuit() {
        Log.d(TAG, "OnQuit called");
        sdkFacade.onQuit();
    }


    public static void login(String type, UserCenterListener listener) {
        sdkFacade.login(type, listener);
    }

    public static void logout() {
        sdkFacade.logout();
    }

    public static boolean isLogin() {
        return sdkFacade.isLogin();
    }

    /**
     * Serialises the facade's profile, using "{}" when there is none.
     */
    public static String me() {
        JSONObject me = sdkFacade.me();
        return me != null ? me.toString() : "{}";
    }


    public static String friends() {
        return null;
    }

    public static void invite() {
    }

    public static void like() {
    }

    public static void challenge(String username, String text) {
    }

    public static void moreGame() {
    }


    public static int getDefaultNativeLayoutId(boolean horizontal) {
        return 0;
    }

    public static String getFullTagPause() {
        return FULL_TAG_PAUSE;
    }

    public static void closeNativeAd(String nativeTag) {
    }

    public static boolean hasNativeAd(String nativeTag) {
        return false;
    }

    public static void showNativeBanner(String tag, int adIdx, int horizontal) {
        if (!SdkConfig.config().natives.containsKey(tag)) {
            Log.e(TAG, "native ad : " + tag + " not exists");
            return;
        }
        SdkConfig.AdEntity entity = SdkConfig.config().natives.get(tag);
        final String placeId = entity.ads.get(0).placeId;
    }

    public static void hideNativeBanner(String tag) {
        SdkLog.log("hideNativeBanner called");
        if (!SdkConfig.config().natives.containsKey(tag)) {
            Log.e(TAG, "hideNativeBanner ad : " + tag + " not exists");
            return;
        }
        SdkConfig.AdEntity entity = SdkConfig.config().natives.get(tag);
        final String placeId = entity.ads.get(0).placeId;
    }

    public static void destroyBannerView(String tag, View bannerView) {
    }

    public static View peekNativeAdScrollViewWithLayout(String tag, int output_type, int horizontal, int layoutId, int bg_color, ClientNativeAd.NativeAdClickListener clickListener, ClientNativeAd.NativeAdScrollListener scrollListener) {
        return null;
    }

    public static View peekNativeAdScrollViewWithLayout(String tag, int output_type, int layoutId, int bg_color, ClientNativeAd.NativeAdClickListener clickListener, ClientNativeAd.NativeAdScrollListener scrollListener) {
        return null;
    }

    public static View peekNativeAdScrollView(String tag, int output_type, int horizontal, ClientNativeAd.NativeAdClickListener clickListener, ClientNativeAd.NativeAdScrollListener scrollListener) {
        return null;
    }

    public static View peekNativeAdScrollView(String tag, int output_type, int horizontal, ClientNativeAd.NativeAdClickListener clickListener) {
        return null;
    }

    public static View peekNativeAdView(String tag, int layoutId, ClientNativeAd.NativeAdClickListener clickListener) {
        return null;
    }

    public static View peekNativeAdViewWithLayout(String tag, int output_type, int layoutId, ClientNativeAd.NativeAdClickListener clickListener) {
        return null;
    }

    public static void destroyNativeAdView(String tag, View peeker) {
    }

    public static void reLoadNativeAd(String tag, View peeker, ClientNativeAd.NativeAdLoadListener listener) {
    }

    public static void reLoadNativeAd(String tag, View peeker, ClientNativeAd.NativeAdLoadListener listener, ClientNativeAd.NativeAdClickListener clickListener) {
    }

    public static void loadNativeAd(String tag, int layoutId, ClientNativeAd.NativeAdLoadListener listener, ClientNativeAd.NativeAdClickListener clickListener) {
    }

    public static void loadNativeAd(String tag, int layoutId, ClientNativeAd.NativeAdLoadListener listener) {
    }

    public static void showNativeAdScrollView(String tag, int layoutId, int itemId) {
    }

    public static void hideNativeAdScrollView(String tag) {
    }

    public static void clickNativeAd(String tag) {
    }

    public static String cacheUrl(String originUrl) {
        return SdkCache.cache().cacheUrl(originUrl, true);
    }

    /**
     * Results go to builder.urlListener as it is when the callback fires, not to a listener
     * captured now, so a Builder from onCreate must exist. A null urlListener drops the result.
     * The tag is echoed back so callers can match concurrent requests.
     */
    public static void cacheUrl(final int tag, String url) {
        SdkCache.cache().cacheUrl(tag, url, true, new SdkCache.CacheCallback() {
            @Override
            public void onSuccess(int tag, String path) {
                if (builder.urlListener != null) {
                    builder.urlListener.onSuccess(tag, path);
                }
            }

            @Override
            public void onFailure(int tag) {
                if (builder.urlListener != null) {
                    builder.urlListener.onFailure(tag);
                }
            }
        });
    }

    /**
     * Maps a CONFIG_KEY_* constant to a string from SdkConfig or SdkEnv. Numbers are stringified,
     * the API version is the fixed "1", and an unknown key returns "". Example:
     * getConfig(CONFIG_KEY_SCREEN_WIDTH) in a 1080 px wide environment returns "1080".
     */
    public static String getConfig(int key) {
        switch (key) {
            case CONFIG_KEY_APP_ID:
                return String.valueOf(SdkConfig.config().appId);
            case CONFIG_KEY_LEADER_BOARD_URL:
                return SdkConfig.config().getConf("leader_board_url", "");
            case CONFIG_KEY_API_VERSION:
                return "1";
            case CONFIG_KEY_SCREEN_WIDTH:
                return String.valueOf(SdkEnv.env().screenWidth);
            case CONFIG_KEY_SCREEN_HEIGHT:
                return String.valueOf(SdkEnv.env().screenHeight);
            case CONFIG_KEY_LANGUAGE:
                return SdkEnv.env().language;
            case CONFIG_KEY_COUNTRY:
                return SdkEnv.env().country;
            case CONFIG_KEY_VERSION_CODE:
                return String.valueOf(SdkEnv.env().versionCode);
            case CONFIG_KEY_VERSION_NAME:
                return SdkEnv.env().versionName;
            case CONFIG_KEY_PACKAGE_NAME:
                return SdkEnv.env().packageName;
            case CONFIG_KEY_CHANNEL:
                return SdkConfig.config().channel;
            case CONFIG_KEY_UUID:
                return SdkEnv.getUUID();
            case SDK_CONFIG_KEY_JSON_VERSION:
                return String.valueOf(SdkConfig.config().v_api);
            default:
                break;
        }
        return "";
    }

    /**
     * Looks up another installed package by name and supports only version code and version name.
     * A package that is not installed throws NameNotFoundException, giving "0" or "0.0"; any other
     * key gives "".
     */
    public static String getConfig(String packageName, int key) {
        switch (key) {
            case CONFIG_KEY_VERSION_CODE:
                try {
                    PackageInfo pkgInfo = SdkEnv.env().context.getPackageManager().getPackageInfo(packageName, 0);
                    return String.valueOf(pkgInfo.versionCode);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return "0";
            case CONFIG_KEY_VERSION_NAME:
                try {
                    PackageInfo pkgInfo = SdkEnv.env().context.getPackageManager().getPackageInfo(packageName, 0);
                    // String.valueOf turns a missing version name into the text "null" instead of
                    // the fallback.
                    return String.valueOf(pkgInfo.versionName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return "0.0";
            default:
        }
        return "";
    }

    /**
     * Posted through SdkEnv. If no activity is held by the time it runs, the alert is dropped; the
     * OK button only dismisses it.
     */
    public static void alert(final String title, final String message) {
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                if (activityWeakReference != null) {
                    Activity activity = activityWeakReference.get();
                    if (activity != null) {
                        new AlertDialog.Builder(activity)
                                .setTitle(title)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, null)
                                .create()
                                .show();
                    }
                }
            }
        });
    }

    public static void onKill(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Pads a short key hash by appending the first (32 - length) bytes of ivBytes. Example: a
     * 28-character hash gets 4 bytes appended, giving 32. ivBytes holds 16 bytes, so this padding
     * only covers hashes of 16 to 31 characters. A null hash stays null, and a longer one is kept
     * as is; AES takes only 16, 24 or 32-byte keys, so other lengths make the cipher helpers
     * return null.
     */
    private static void initKey() {
        keyHash = SdkEnv.getKeyHash();
        if (keyHash != null && keyHash.length() < 32) {
            int offset = 32 - keyHash.length();
            byte[] dst = new byte[offset];
            System.arraycopy(ivBytes, 0, dst, 0, offset);
            keyHash += new String(dst);
        }
        SdkLog.log("key initialized");
    }


    /**
     * Uses AES in CBC mode with PKCS5 padding, the keyHash bytes as key and ivBytes as IV. The
     * result is URL-safe Base64 without wrapping, so it uses '-' and '_' and has no newlines. Any
     * failure, including a null keyHash or an unsupported key length, is logged and yields null.
     * Text uses the platform default charset both ways.
     */
    public static String encodeParams(String params) {
        try {
            SdkLog.log("encodeParams: " + params);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(keyHash.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(ivBytes));

            byte[] encrypted = cipher.doFinal(params.getBytes());

            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP).trim();//trim some invalid chars("\n")
        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.log("encodeParams exception: null" + e.getMessage());
        }
        return null;
    }

    /**
     * Exact inverse of encodeParams with the same key and IV. Malformed Base64, a wrong key or bad
     * padding all end in the catch and return null.
     */
    public static String decodeParams(String encodeString) {
        try {
            SdkLog.log("decodeParams: " + encodeString);
            byte[] encrypted = Base64.decode(encodeString, Base64.URL_SAFE | Base64.NO_WRAP);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(keyHash.getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(ivBytes));
            byte[] original = cipher.doFinal(encrypted);

            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The activity is captured at call time, before posting, so the toast uses the activity that
     * was current when this was called.
     */
    public final static void showToast(final String message) {
        final Activity a = SdkEnv.getActivity();
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(a, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Computed from the stored activity through Utils, unlike the keyHash field, which comes from
     * SdkEnv and may be padded. Returns "" when the activity is gone.
     */
    public static String getKeyHash() {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            Log.e(TAG, "Activity is not initialized, forgot onCreate?");
            return "";
        }
        return Utils.getKeyStoreHash(activity);
    }


    /**
     * Runs on the UI thread of SdkEnv's current activity. The recording and permission forwards
     * below run on the caller's thread instead.
     */
    public static void pauseGame() {
        SdkEnv.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkFacade.pauseGame();
            }
        });
    }

    public static void requestPhotoWritePermission() {
        sdkFacade.requestPhotoWritePermission();
    }

    public static boolean hasPhotoWritePermission() {
        return sdkFacade.hasPhotoWritePermission();
    }

    public static void openSettingPage() {
        sdkFacade.openSettingPage();
    }

    public static boolean isRecording() {
        return sdkFacade.isRecording();
    }

    public static void startRecording(TaskFeedback taskFeedback) {
        sdkFacade.startRecording(taskFeedback);
    }

    public static void pauseRecording() {
        sdkFacade.pauseRecording();
    }

    public static void continueRecording() {
        sdkFacade.continueRecording();
    }

    public static void stopRecording(TaskFeedback taskFeedback) {
        sdkFacade.stopRecording(taskFeedback);
    }

    public static boolean isRecordingSupported() {
        return sdkFacade.isRecordingSupported();
    }

    public static void shareRecentRecordVideo(TaskFeedback taskFeedback) {
        sdkFacade.shareRecentRecordVideo(taskFeedback);
    }


    public static void showGameProtocolDialog() {
        SdkEnv.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkFacade.showGameProtocol();
            }
        });
    }

    /**
     * Both agreement dialogs use the same auth facade call: true selects the privacy dialog and
     * false the user agreement. The click handler does nothing.
     */
    public static void showPrivacyDialog() {
        SdkEnv.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IvyAuthFacade.getInstance().showPrivacyOrUserAgreementDialog(SdkEnv.getActivity(), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
    }

    public static void showUserAgreementDialog() {
        SdkEnv.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IvyAuthFacade.getInstance().showPrivacyOrUserAgreementDialog(SdkEnv.getActivity(), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
    }

    public static void setIdCardVerified(int age) {

    }

    public static void verifyIdCard(String appId) {
        // ignore calls within 5 seconds of the previous one
        if (System.currentTimeMillis() - lastCallTime < 5000) {
            return;
        }
        // Updated only when a call passes. Calls at 0 s, 3 s and 6 s pass, are dropped and pass,
        // because the dropped call does not restart the window.
        lastCallTime = System.currentTimeMillis();

    }

    public static int getIdCardVerifyedAge() {
        return 0;
    }

    public static void resetIdCheck() {
    }

    public static void logPurchase(String userId, String productId, float price) {
    }

    public static void ivyTrack(String eventName, Map<String, Object> map) {
    }

    public static boolean isPaymentValid() {
        return true;
    }

    public static boolean hasFull(String tag) {
        return true;
    }

    /**
     * Serialised payment data from the facade, or "{}" when it has none.
     */
    public static String getPrices() {
        Logger.debug(TAG, "getPrices: ");
        JSONObject object = sdkFacade.getPaymentDatas();
        if (object != null) {
            return object.toString();
        }
        return "{}";
    }

    /**
     * Entries are keyed by the price as a string. Example: price 600 returns the object under
     * "600". If that key is absent the whole payment object is returned instead, and "{}" when the
     * facade has none.
     */
    public static String getPrice(int price) {
        Logger.debug(TAG, "getPrice: " + price);
        JSONObject object = sdkFacade.getPaymentDatas();
        if (object != null) {
            if (object.has(String.valueOf(price))) {
                return object.optJSONObject(String.valueOf(price)).toString();
            }
        }
        if (object != null) {
            return object.toString();
        } else {
            return "{}";
        }
    }

    /**
     * Skipped for a null or finishing activity, and dismissal errors are swallowed. The dialog
     * reference is kept after dismissal.
     */
    public static void hideProgressBar(Activity activity) {
        if (!(activity == null || activity.isFinishing())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progress != null) {
                        try {
                            progress.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * jsonTag is not used; key is appended as-is to the end of a fixed deep-link URI. If no app
     * handles the intent, startActivity throws and a toast is shown instead.
     */
    public static void joinQQGroup(String jsonTag, final String key) {
        final Activity activity = activityWeakReference.get();
        if (!(activity == null || activity.isFinishing())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        AndroidSdk.toast(" 未安装手Q或安装的版本不支持");
                    }
                }
            });
        }
    }

    /**
     * The intent carries only the parsed URI and no action. A failure to start is logged, not
     * rethrown.
     */
    public static void startActivityFromURL(final String url) {
        final Activity activity = activityWeakReference.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, "startActivityFromURL exception", e);
                    }
                }
            });
        }
    }

    /**
     * Listener holder passed to onCreate; each setter returns the same Builder so calls can be
     * chained. onCreate copies the payment and user-center listeners once, while urlListener and
     * sdkResultListener are read from the builder whenever they are needed.
     */
    public static class Builder {
        public PaymentSystemListener paymentResultListener;
        public PrivacyListener privacyListener;
        public IdCardVerifiedListener idCardVerifiedListener;
        public UserCenterListener userCenterListener;
        public UrlListener urlListener;
        public SdkResultListener sdkResultListener;
        public AdEventListener adEventListener;

        public Builder setPaymentListener(PaymentSystemListener listener) {
            this.paymentResultListener = listener;
            return this;
        }

        public Builder setPrivacyListener(PrivacyListener listener) {
            this.privacyListener = listener;
            return this;
        }

        public Builder setIdCardVerifiedListener(IdCardVerifiedListener listener) {
            this.idCardVerifiedListener = listener;
            return this;
        }

        public Builder setUserCenterListener(UserCenterListener listener) {
            this.userCenterListener = listener;
            return this;
        }


        public Builder setUrlListener(UrlListener listener) {
            this.urlListener = listener;
            return this;
        }

        public Builder setSdkResultListener(SdkResultListener sdkResultListener) {
            this.sdkResultListener = sdkResultListener;
            return this;
        }

        public Builder setAdEventListener(AdEventListener adEventListener) {
            this.adEventListener = adEventListener;
            return this;
        }
    }

    /**
     * Built on first use with 60-second connect and read timeouts, then reused.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * Any existing dialog is dismissed first, so at most one is held at a time.
     * requestWindowFeature comes before setContentView because the platform requires features to
     * be requested before content is added. Any failure is swallowed.
     */
    public static void showProgressBar(Activity activity) {
        if (!(activity == null || activity.isFinishing())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        progress = new ImmersiveDialog(activity);
                        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        ProgressBar pb = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
                        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progress.setContentView(pb);
                        progress.setOwnerActivity(activity);
                        progress.show();
                    } catch (Throwable e) {
                    }
                }
            });
        }
    }

    /**
     * Only the "af_customer_user_id" key is recorded; other keys are ignored.
     */
    public static void setUserProperty(String key, String value) {
        if ("af_customer_user_id".equals(key)) {
            userId = value;
        }
    }

    /**
     * Runs the splash only when the configured channel equals the literal checked here; otherwise
     * the listener is never called.
     */
    public static void autoSplash(Activity activity, SplashImageTool.SplashImageListener splashImageListener) {
        if ("taptap".equals(SdkConfig.config().channel)) {
            SplashImageTool.getInstance().autoSplash(activity, 2000, 1000, splashImageListener);
        }
    }

    /**
     * Turns Logger off unless the config flag "debug" is true. Any exception is logged and
     * swallowed so startup continues.
     */
    public static void initAdjust(Activity activity) {
        try {
            boolean debug = SdkConfig.config().getBoolean("debug", false);

            ApplicationInfo ai = null;
            try {
                ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String parfkaToken = null;
            if (ai != null && ai.metaData != null) {
                Object obj = ai.metaData.get("parfka.appToken");
                if (obj instanceof String) {
                    parfkaToken = String.valueOf(obj);
                }
            }

            if (!debug) {
                Logger.disableLogging();
            }


        } catch (Throwable e) {
            Log.e(TAG, "init analytics exception", e);
        }
    }

    /**
     * All mm* methods share the one MMKV instance opened in onCreate. When it is missing they log
     * and return the caller's default, or 0, false or nothing.
     */
    public static long mmActualSize() {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return 0;
        }
        return gameDataMMKV.actualSize();
    }

    public static void mmSetIntValue(String k, int v) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }
        gameDataMMKV.encode(k, v);
    }

    /**
     * d is returned both when the store is missing and when the key is absent, so the getters
     * cannot tell these apart.
     */
    public static int mmGetIntValue(String k, int d) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return d;
        }
        return gameDataMMKV.decodeInt(k, d);
    }

    public static void mmSetLongValue(String k, long v) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }
        gameDataMMKV.encode(k, v);
    }

    public static long mmGetLongValue(String k, long d) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return d;
        }
        return gameDataMMKV.decodeLong(k, d);
    }

    public static void mmSetBoolValue(String k, boolean v) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }
        gameDataMMKV.encode(k, v);
    }

    public static boolean mmGetBoolValue(String k, boolean d) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return d;
        }
        return gameDataMMKV.decodeBool(k, d);
    }

    public static void mmSetFloatValue(String k, float v) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }
        gameDataMMKV.encode(k, v);
    }

    public static float mmGetFloatValue(String k, float d) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return d;
        }
        return gameDataMMKV.decodeFloat(k, d);
    }

    public static void mmSetStringValue(String k, String v) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }
        gameDataMMKV.encode(k, v);
    }

    public static String mmGetStringValue(String k, String d) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return d;
        }
        return gameDataMMKV.decodeString(k, d);
    }

    public static boolean mmContainsKey(String k) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return false;
        }
        return gameDataMMKV.containsKey(k);
    }

    public static void mmRemoveKey(String k) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }
        gameDataMMKV.removeValueForKey(k);
    }

    /**
     * Takes a comma-separated list. Pieces are not trimmed, and split drops trailing empty pieces.
     * Example: "a,b" removes a and b, "a, b" removes "a" and " b", and "a,," removes only a. A
     * null list does nothing.
     */
    public static void mmRemoveKeys(String k) {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }
        if (k == null){
            return;
        }
        String[] array = k.split(",");
        if (array != null && array.length > 0){
            gameDataMMKV.removeValuesForKeys(array);
        }
    }

    /**
     * Erases every key of the game-data instance.
     */
    public static void mmClearAll() {
        if (gameDataMMKV == null) {
            Log.e(TAG, "gameDataMMKV invalid");
            return;
        }
        gameDataMMKV.clearAll();
    }

    public static boolean isAdSystemAvailable() {
        return sdkFacade.isAdSystemAvailable();
    }

    /**
     * Passes the JSON text unchanged to sdkResultListener. It is dropped when onCreate has not
     * stored a builder or the builder has no such listener.
     */
    public static void displayGameMessage(String json) {
        if (builder != null && builder.sdkResultListener != null) {
            builder.sdkResultListener.onReceiveGameMessage(json);
        }
    }

    public static String getCNProviderName() {
        return sdkFacade.getProviderPlatformName();
    }

    public static void verifyPurchase(String receipt, int expectedCallId, String receiptType, ResultListener listener, boolean fromFacade) {
        listener.onSuccess();
    }

    public static boolean hasBanner(String tag) {
        return true;
    }

    public static boolean hasGDPR() {
        return false;
    }

    public static void resetGDPR() {

    }

}
