/*
 * Static helpers for typed reads and writes of the app's private shared-preferences file, named by
 * AppClient, plus resource strings, the default language and MD5 hex. A value written by
 * setShareFileData is read back by getShareFileData given a default of the same type.
 */
package com.android.bc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.bc.global.GlobalApplication;
import com.android.bc.info.AppClient;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Utility {

    private Utility() {}

    public static SharedPreferences getBCSharedPreferences(Context context) {
        return context.getSharedPreferences(AppClient.getShareFileName(), Context.MODE_PRIVATE);
    }

    /**
     * The stored value under key, read as the type of defaultValue (Integer, Boolean or
     * String); defaultValue when none is stored.
     */
    public static Object getShareFileData(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getBCSharedPreferences(context);
        // The default's type picks the getter, so a null default falls through to getString;
        // reading a key stored under another type throws ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void setShareFileData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getBCSharedPreferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other value is stored as its text: a Long 5 becomes "5", and null becomes
            // "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but the new value is readable at once.
        editor.apply();
    }

    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getResString(int resId) {
        // Needs GlobalApplication.onCreate to have run; before that getInstance is null.
        return GlobalApplication.getInstance().getString(resId);
    }

    /**
     * The MD5 of the UTF-8 bytes of content, as 32 lower-case hex digits.
     */
    public static String getMD5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two digits per byte, so the 16 digest bytes give 32 characters; the byte 0x0a is
                // written as "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
