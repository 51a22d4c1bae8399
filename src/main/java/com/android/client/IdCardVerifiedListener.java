package com.android.client;

/**
 * Identity check callbacks that the game hands in through AndroidSdk.Builder.
 */
public interface IdCardVerifiedListener {
}
