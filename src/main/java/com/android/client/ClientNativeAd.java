/*
 * Groups three listener interfaces that declare no methods, so a game can implement any of them
 * without writing code.
 */
package com.android.client;

/**
 * Native ad listener types that the game hands to AndroidSdk's native ad calls.
 */
public interface ClientNativeAd {
    interface NativeAdClickListener {
    }

    interface NativeAdScrollListener {
    }

    interface NativeAdLoadListener {
    }
}
