/*
 * Login result callbacks: the platform and user id on success, a reason on failure.
 */
package com.android.client;

/**
 * Login outcome that the game implements.
 */
public interface UserCenterListener {
    void onLoginSuccess(String platform, String userId);
    void onLoginFailed(String reason);
}
