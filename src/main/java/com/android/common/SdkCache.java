/*
 * Stores the SDK's files in one folder under the app's internal or external files, and reads text
 * from there or from assets. Every file access goes through file(), which builds the path from
 * SdkEnv's context and cacheFolder, so SdkEnv.onCreate must run first. readSecureText adds Utils
 * decryption on top of readText. cacheUrl downloads with AndroidSdk's OkHttp client into a file
 * named by the URL's md5, either blocking or on a new thread that answers a CacheCallback.
 * Failures are logged and come back as false or null rather than as exceptions.
 */
package com.android.common;

import android.content.Context;

import com.android.client.AndroidSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Files that the SDK keeps in the folder SdkEnv.onCreate names. The last flag of each call picks
 * the app's external files over its internal ones; fromAssets reads the app's assets instead.
 */
public class SdkCache {
    /**
     * The one shared instance; the class has no fields, so every call works from SdkEnv's context
     * and folder.
     */
    private static final SdkCache CACHE = new SdkCache();

    /**
     * The background cacheUrl calls this on its download thread, not on the main thread.
     */
    public interface CacheCallback {
        void onSuccess(int tag, String path);

        void onFailure(int tag);
    }

    public static SdkCache cache() {
        return CACHE;
    }

    /**
     * If external storage is asked for but getExternalFilesDir returns null, the file goes under
     * internal files instead, so the same name can end up in either place.
     */
    private File file(String name, boolean external) {
        Context context = SdkEnv.context();
        File root = external ? context.getExternalFilesDir(null) : null;
        File folder = new File(root != null ? root : context.getFilesDir(), SdkEnv.cacheFolder);
        // mkdirs returns false when the folder already exists, so its result is not checked; a
        // folder that truly cannot be made shows up later as an IOException when writing.
        folder.mkdirs();
        return new File(folder, name);
    }

    /**
     * Overwrites any file of that name; on IOException it logs and returns false.
     */
    public boolean cache(String name, byte[] data, boolean external) {
        try (FileOutputStream out = new FileOutputStream(file(name, external))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            SdkLog.log("cache " + name + " failed: " + e);
            return false;
        }
    }

    /**
     * Checks only that the file exists, so an empty file counts too.
     */
    public boolean has(String name, boolean external) {
        return file(name, external).exists();
    }

    /**
     * The file's text in UTF-8, or null when it cannot be read.
     */
    public String readText(String name, boolean fromAssets, boolean external) {
        // When fromAssets is true, external is ignored and name is taken as an asset path.
        try (InputStream in = fromAssets ? SdkEnv.context().getAssets().open(name) : new FileInputStream(file(name, external))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding happens only after every byte is collected, so a multi-byte UTF-8 character
            // split across two buffers still decodes whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            SdkLog.log("read " + name + " failed: " + e);
            return null;
        }
    }

    /**
     * The text decrypted with the app's key hash, or null when it cannot be read or decrypted.
     */
    public String readSecureText(String name, boolean fromAssets, boolean external) {
        try {
            // Every Exception is caught here, including one caused by readText returning null, so
            // the caller only ever sees null on failure.
            return Utils.readSecureTextByKeystore(SdkEnv.context(), readText(name, fromAssets, external));
        } catch (Exception e) {
            SdkLog.log("decrypt " + name + " failed: " + e);
            return null;
        }
    }

    /**
     * Downloads the URL once, into a file named by its md5, and returns that file's path; null
     * when the download fails.
     */
    public String cacheUrl(String url, boolean external) {
        // The name is the URL's 32-hex md5, so the same URL always maps to the same file. Any
        // existing file counts as cached and needs no request, which is why ActionsTest sees only
        // one request for two calls.
        File file = file(SdkEnv.md5(url), external);
        if (!file.exists()) {
            // execute() blocks the calling thread until the response arrives, and
            // try-with-resources closes the response.
            try (Response response = AndroidSdk.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-success status returns before anything is written, so a 404 leaves no file
                // and a later call tries the download again.
                if (!response.isSuccessful() || !cache(file.getName(), response.body().bytes(), external)) {
                    return null;
                }
            } catch (Exception e) {
                SdkLog.log("download " + url + " failed: " + e);
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * cacheUrl on a background thread, answering the callback there.
     */
    public void cacheUrl(final int tag, final String url, final boolean external, final CacheCallback callback) {
        // Each call starts a new thread and the callback runs on it, so a callback that touches
        // the UI has to post to the main thread, for example through SdkEnv.post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = cacheUrl(url, external);
                if (path != null) {
                    callback.onSuccess(tag, path);
                } else {
                    callback.onFailure(tag);
                }
            }
        }).start();
    }
}
