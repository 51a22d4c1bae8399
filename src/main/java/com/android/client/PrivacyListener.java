/*
 * Two-outcome callback for a privacy prompt: accepted or refused.
 */
package com.android.client;

public interface PrivacyListener {
    void onAccept();
    void onRefuse();
}
