/*
 * Callbacks for a tagged URL download, where success gives the local path of the cached file.
 */
package com.android.client;

/**
 * Outcome of AndroidSdk.cacheUrl(int, String): the local path of the cached file, or a failure.
 */
public interface UrlListener {
    void onSuccess(int tag, String path);
    void onFailure(int tag);
}
