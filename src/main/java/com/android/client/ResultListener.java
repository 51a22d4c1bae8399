/*
 * Result callback with plain success, plain failure, and failure carrying an integer code.
 */
package com.android.client;

public interface ResultListener {
    void onSuccess();
    void onFail();
    void onFailWithResultCode( int code );
}
