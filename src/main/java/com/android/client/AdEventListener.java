package com.android.client;

/**
 * Receives ad events; AndroidSdk registers this default when the game hands in none.
 */
public class AdEventListener {
}
