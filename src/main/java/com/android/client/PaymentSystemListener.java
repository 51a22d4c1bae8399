/*
 * Declares the payment callbacks the game implements: one for when the payment system becomes
 * valid, then success, failure and cancel calls. The success calls come in three forms, with a
 * payload and order info added step by step.
 */
package com.android.client;

/**
 * Payment outcomes that the game implements. Each carries the bill id that was paid for.
 */
public interface PaymentSystemListener {
    void onPaymentSystemValid();
    void onPaymentSuccess(int billId);
    void onPaymentSuccessWithPayload(int billId, String payload);
    void onPaymentSuccessWithPayloadAndOrderInfo(int billId, String payload, String orderInfo);
    void onPaymentFail(int billId);
    void onPaymentCanceled(int billId);
}
