/*
 * Declares the callbacks for finishing start-up and for notification, server-extra and
 * game-message payloads, each passed as a string.
 */
package com.android.client;

/**
 * Start-up and message callbacks that the game implements.
 */
public interface SdkResultListener {
    void onInitialized();
    void onReceiveNotificationData(String data);
    void onReceiveServerExtra(String data);
    void onReceiveGameMessage(String data);
}
