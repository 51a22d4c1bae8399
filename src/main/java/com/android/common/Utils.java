/*
 * Derives a per-app secret from the signing certificate and uses it to decrypt text.
 * getKeyStoreHash hashes the first signature, and readSecureTextByKeystore turns that hash into an
 * AES key. Text encrypted for one certificate therefore decrypts only in an app signed with the
 * same certificate. SdkEnv.getKeyHash and SdkCache.readSecureText are the callers shown.
 */
package com.android.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

    /**
     * The SHA-1 of the app's signing certificate in Base64 without wrapping, 28 characters, or
     * null when the package has no certificate.
     */
    public static String getKeyStoreHash(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed; an empty array throws inside the try and gives
            // null.
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            return Base64.encodeToString(sha1, Base64.NO_WRAP);
        } catch (Exception e) {
            SdkLog.log("no key hash: " + e);
            return null;
        }
    }

    /**
     * Decrypts text that AndroidSdk.encodeParams made: the key hash padded with '0' to a 32-byte
     * AES key, AES/CBC/PKCS5Padding with an IV of sixteen '0', Base64 URL_SAFE|NO_WRAP.
     */
    public static String readSecureTextByKeystore(Context context, String text) throws GeneralSecurityException {
        // A null key hash makes this throw NullPointerException. That is not a
        // GeneralSecurityException, so it is not covered by the throws clause and goes up
        // unchecked.
        StringBuilder key = new StringBuilder(getKeyStoreHash(context));
        // For example, the 28-character hash gets four '0's, giving 32 ASCII bytes and so an
        // AES-256 key; Host.encrypt builds the same key.
        while (key.length() < 32) {
            key.append('0');
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(key.toString().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
        // Input that is not valid Base64 throws IllegalArgumentException before decryption starts.
        // A wrong key or corrupt data usually fails the padding check in doFinal.
        byte[] plain = cipher.doFinal(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
