/*
 * Stand-in for Tencent's MMKV key-value store. The registry serves it only with Android-native
 * libraries, which do not load on the JVM under Robolectric; this replacement keeps each store in
 * Android's SharedPreferences, one file per id, so values last across starts. See README.md.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class MMKV {
    private static Context context;
    private final String name;
    private final SharedPreferences preferences;

    private MMKV(String name) {
        this.name = name;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns nothing here, whereas MMKV's initialize returns the root directory it uses.
     */
    public static void initialize(Context context) {
        MMKV.context = context.getApplicationContext();
    }

    public static MMKV mmkvWithID(String id) {
        return new MMKV("mmkv_" + id);
    }

    /**
     * The encode methods here return nothing and commit each write to disk at once, whereas MMKV's
     * encode methods return a boolean.
     */
    public void encode(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void encode(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public void encode(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void encode(String key, float value) {
        preferences.edit().putFloat(key, value).commit();
    }

    public void encode(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public int decodeInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public String decodeString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean containsKey(String key) {
        return preferences.contains(key);
    }

    public void removeValueForKey(String key) {
        preferences.edit().remove(key).commit();
    }

    public void removeValuesForKeys(String[] keys) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    public void clearAll() {
        preferences.edit().clear().commit();
    }

    /**
     * The size in bytes of the file that holds the store.
     */
    public long actualSize() {
        // The length of the SharedPreferences XML file, not of an MMKV file.
        return new File(context.getDataDir(), "shared_prefs/" + name + ".xml").length();
    }
}
