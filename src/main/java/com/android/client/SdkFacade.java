/*
 * Contract that each channel SDK adapter implements: login and account state, activity lifecycle
 * forwarding, payments, ads, banners, event tracking and optional platform features. Optional
 * features have default bodies, so an adapter overrides only what its channel supports. The
 * privacy, quit, settings and recording-control defaults do nothing. The capability checks return
 * false. The recording calls that take a TaskFeedback report failure at once.
 */
package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

public interface SdkFacade {

    void login(String type, UserCenterListener userCenterListener);

    JSONObject me();

    boolean isLogin();

    void logout();

    /**
     * Receives the launching activity, the channel's JSON config and the SDK builder;
     * sdkInitialized is a separate hook with an empty default.
     */
    void onCreate(Activity activity, JSONObject config, AndroidSdk.Builder sdkBuilder);

    default void sdkInitialized(Context context) {

    }

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);


    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String [] permissions, int [] grantResults);

    void onNewIntent(Intent newIntent);

    String getProviderPlatformName();

    int pay( int money );

    int pay( int money, String productId );

    JSONObject getPaymentDatas( );

    JSONObject getPaymentData( int money );

    void showFullAd(String showKey, AdListener listener);

    void loadFullAd(String showKey, AdListener listener);

    boolean isAdSystemAvailable();

    void showRewardAd(String showKey, AdListener listener);

    void showBanner(String showKey, int pos);

    void closeBanner();

    /**
     * 返回渠道定义的支付配置参数。
     */
    JSONObject getConfig();

    void track(String eventName);

    void track(String eventName, Map<String, Object> paramMap);

    void track(String eventName, String paramName, String paramValue, int attr);

    void track(String eventName, String paramValue);

    void query(int periodId);

    default void onPrivacyPolicyAgreed(){

    }

    default void showPrivacy(){

    }
    default void showUserAgreement(){

    }
    default void showGameProtocol(){

    }

    default void onQuit(){

    }
    /**
     * Defaults to false, which pairs with the empty default body of onQuit.
     */
    default boolean hasPlatformQuit(){
        return false;
    }

    default void pauseGame(){

    }

    default void openSettingPage(){

    }
    default boolean hasPhotoWritePermission(){
        return false;
    }
    default void requestPhotoWritePermission(){

    }

    default boolean isRecordingSupported(){
        return false;
    }
    default void startRecording(TaskFeedback callback){
        // Each recording default calls onFail only when a callback is given, so a null callback is
        // ignored rather than dereferenced.
        if( callback != null ) callback.onFail();
    }
    default void stopRecording(TaskFeedback callback){
        if( callback != null ) callback.onFail();
    }
    default void pauseRecording(){

    }

    default void continueRecording(){

    }
    default boolean isRecording(){
        return false;
    }

    default void shareRecentRecordVideo(TaskFeedback callback){
        if( callback != null ) callback.onFail();
    }

}
