/*
 * Implements every game-side listener by appending one line per callback to a shared list. Tests
 * can then compare the exact order of calls with a List.of expectation. For example,
 * onPaymentSuccessWithPayload(2, "chest") records "paid 2 chest".
 */
package com.android.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's side of each listener: it writes down every call it gets, in order.
 */
class Recorder implements SdkResultListener, PaymentSystemListener, UserCenterListener, UrlListener, AdListener {
    /**
     * A thread-safe list, so callbacks delivered off the test thread can be recorded while a test
     * reads or clears it.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Registers this recorder for results, payments, the user centre and URLs. The ad listener is
     * not set here; callers pass it per call, as showRewardAd does.
     */
    AndroidSdk.Builder builder() {
        return new AndroidSdk.Builder().setSdkResultListener(this).setPaymentListener(this)
                .setUserCenterListener(this).setUrlListener(this);
    }

    @Override
    public void onInitialized() {
        calls.add("initialized");
    }

    @Override
    public void onReceiveNotificationData(String data) {
        calls.add("notification " + data);
    }

    @Override
    public void onReceiveServerExtra(String data) {
        calls.add("extra " + data);
    }

    @Override
    public void onReceiveGameMessage(String data) {
        calls.add("message " + data);
    }

    @Override
    public void onPaymentSystemValid() {
        calls.add("payment valid");
    }

    @Override
    public void onPaymentSuccess(int billId) {
        calls.add("paid " + billId);
    }

    @Override
    public void onPaymentSuccessWithPayload(int billId, String payload) {
        // This shares the "paid" prefix with onPaymentSuccess; only the trailing payload tells the
        // two apart in assertions.
        calls.add("paid " + billId + " " + payload);
    }

    @Override
    public void onPaymentSuccessWithPayloadAndOrderInfo(int billId, String payload, String orderInfo) {
        calls.add("paid " + billId + " " + payload + " " + orderInfo);
    }

    @Override
    public void onPaymentFail(int billId) {
        calls.add("failed " + billId);
    }

    @Override
    public void onPaymentCanceled(int billId) {
        calls.add("canceled " + billId);
    }

    @Override
    public void onLoginSuccess(String platform, String userId) {
        calls.add("login " + platform + " " + userId);
    }

    @Override
    public void onLoginFailed(String reason) {
        calls.add("login failed " + reason);
    }

    @Override
    public void onSuccess(int tag, String path) {
        calls.add("cached " + tag + " " + path);
    }

    @Override
    public void onFailure(int tag) {
        calls.add("not cached " + tag);
    }

    @Override
    public void onAdShowFails() {
        calls.add("ad show fails");
    }
}
