/*
 * Thin wrappers over one private SharedPreferences file. Each getter opens the file and reads one
 * key with a default, and each putter writes one key and commits it synchronously.
 * getRCPreferenceEdit returns an editor on the same file for callers that batch several writes and
 * commit them themselves.
 */
package com.evvevia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存工具类
 *
 */
public class PreferencesUtil {

    /**
     * Used as the whole file name, not as a prefix; every method here reads or writes this one
     * file.
     */
    private final static String PREFERENCES_PREFIX = "T4gameSDKInfo";

    public static SharedPreferences.Editor getRCPreferenceEdit(Context context) {
        // Nothing is saved until the caller commits or applies the returned editor.
        return context.getSharedPreferences(PREFERENCES_PREFIX,
                Context.MODE_PRIVATE).edit();
    }

    public static boolean getBoolean(Context mCtx, String key, boolean defValue) {
        return mCtx.getSharedPreferences(PREFERENCES_PREFIX, Context.MODE_PRIVATE)
                .getBoolean(key, defValue);
    }

    public static void putBoolean(Context mCtx, String key, boolean value) {
        SharedPreferences.Editor sp = mCtx.getSharedPreferences(PREFERENCES_PREFIX,
                Context.MODE_PRIVATE).edit();
        sp.putBoolean(key, value);
        // commit writes to disk on the calling thread and blocks until it finishes; its boolean
        // result is ignored.
        sp.commit();
    }

    public static String getString(Context mCtx, String key, String defValue) {
        return mCtx.getSharedPreferences(PREFERENCES_PREFIX, Context.MODE_PRIVATE)
                .getString(key, defValue);
    }

    public static void putString(Context mCtx, String key, String value) {
        SharedPreferences.Editor sp = mCtx.getSharedPreferences(PREFERENCES_PREFIX,
                Context.MODE_PRIVATE).edit();
        sp.putString(key, value);
        sp.commit();
    }

    public static Long getLong(Context mCtx, String key, Long defValue) {
        // defValue is unboxed, so a null default throws NullPointerException; a key stored with
        // another type makes getLong throw ClassCastException.
        return mCtx.getSharedPreferences(PREFERENCES_PREFIX, Context.MODE_PRIVATE)
                .getLong(key, defValue);
    }

    public static void putLong(Context mCtx, String key, Long value) {
        SharedPreferences.Editor sp = mCtx.getSharedPreferences(PREFERENCES_PREFIX,
                Context.MODE_PRIVATE).edit();
        // value is unboxed here as well, so passing null throws NullPointerException.
        sp.putLong(key, value);
        sp.commit();
    }

    public static int getInt(Context mCtx, String key, int defValue) {
        return mCtx.getSharedPreferences(PREFERENCES_PREFIX, Context.MODE_PRIVATE)
                .getInt(key, defValue);
    }

    public static void putInt(Context mCtx, String key, int value) {
        SharedPreferences.Editor sp = mCtx.getSharedPreferences(PREFERENCES_PREFIX,
                Context.MODE_PRIVATE).edit();
        sp.putInt(key, value);
        sp.commit();
    }

    public static float getFloat(Context mCtx, String key, float defValue) {
        return mCtx.getSharedPreferences(PREFERENCES_PREFIX, Context.MODE_PRIVATE)
                .getFloat(key, defValue);
    }

    public static void putFloat(Context mCtx, String key, int value) {
        SharedPreferences.Editor sp = mCtx.getSharedPreferences(PREFERENCES_PREFIX,
                Context.MODE_PRIVATE).edit();
        // The int is widened to float, so 3 is stored as 3.0f and read back by getFloat.
        sp.putFloat(key, value);
        sp.commit();
    }
}
