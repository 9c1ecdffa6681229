package com.ralrotix.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrotix.base.consts.IPreferencesConsts;

/**
 * A preferences file with puts collected in one editor until {@link #commitImmediate()} writes
 * them. The account's private file holds the access token, its expiry and the user info.
 */
public class PreferencesManager {

    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferencesManager(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static PreferencesManager getAccountPrivatePreference(Context context) {
        return new PreferencesManager(context, IPreferencesConsts.ACCOUNT_PRIVATE_FILE);
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) editor = preferences.edit();
        return editor;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        editor().putString(key, value);
    }

    public void putLong(String key, long value) {
        editor().putLong(key, value);
    }

    /** Writes the collected puts to disk before returning; true when they were written. */
    public boolean commitImmediate() {
        if (editor == null) return true;
        boolean ok = editor.commit();
        editor = null;
        return ok;
    }
}
