/*
 * A test helper that does the platform's part. sign puts a fixed certificate on the package.
 * startGame sets up UnityPlayerActivity and then runs AndroidSdk.onCreate again with the game's
 * builder. idle drains the main looper. encrypt produces text that Utils.readSecureTextByKeystore
 * decrypts for the same certificate.
 */
package com.android.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.util.Base64;

import com.android.common.SdkEnv;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part for the tests and the launcher: Android gives every installed app a signing
 * certificate and starts its activities; Robolectric does neither by itself.
 */
public final class Host {
    /**
     * The certificate that the shipped config is encrypted for (see README.md).
     */
    static final byte[] CERTIFICATE = "norvomex debug certificate".getBytes(StandardCharsets.UTF_8);

    private Host() {
    }

    /**
     * Writes the signature into Robolectric's package info so getKeyStoreHash finds one; call it
     * before startGame.
     */
    static void sign() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(CERTIFICATE)};
    }

    /**
     * Starts UnityPlayerActivity as Android does, then hands the game's listeners in through
     * AndroidSdk.onCreate, as a game's own activity does.
     */
    static UnityPlayerActivity startGame(Intent intent, AndroidSdk.Builder builder) {
        // setup runs create, start and resume, so the activity's own onCreate has already started
        // the SDK with an empty Builder.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        // The second onCreate hands in the game's listeners.
        AndroidSdk.onCreate(activity, builder);
        // Runs whatever start-up posted to the main looper, so callers see a finished start.
        idle();
        return activity;
    }

    static UnityPlayerActivity startGame(AndroidSdk.Builder builder) {
        return startGame(null, builder);
    }

    /**
     * The name that SdkConfig caches this app's config under (package name and versionCode 1).
     */
    static String configFile() {
        // The 1 is joined as text, not added, so the md5 is taken of "config_", the package name
        // and "1".
        return SdkEnv.md5("config_" + RuntimeEnvironment.getApplication().getPackageName() + 1);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Encrypts text for this app's certificate, as a config server does.
     */
    static String encrypt(String text) throws Exception {
        // The 28-character Base64 SHA-1 plus four '0's gives the same 32-byte key that Utils
        // builds by padding.
        String key = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(CERTIFICATE), Base64.NO_WRAP) + "0000";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
        // Uses the same URL_SAFE|NO_WRAP flags and the same IV of sixteen '0' that Utils decrypts
        // with.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
