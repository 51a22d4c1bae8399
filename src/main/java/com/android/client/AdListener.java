/*
 * Declares the single callback that the game gets when an ad fails to show.
 */
package com.android.client;

/**
 * Ad callbacks that the game implements.
 */
public interface AdListener {
    void onAdShowFails();
}
