package com.it.bankinformation.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last suggestion-list response in SharedPreferences so the exit screen can show it
 * offline.
 */
public class AppSession {
    private static final String PREF_NAME = "bank_information_session";
    private static final String KEY_ADD = "add";
    private SharedPreferences preferences;

    public AppSession(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null until setAdd has been called.
     */
    public String getAdd() {
        // The null default tells "never stored" apart from a stored empty response.
        return preferences.getString(KEY_ADD, null);
    }

    public void setAdd(String add) {
        // apply writes to disk in the background, but getAdd in the same process sees the new
        // value at once.
        preferences.edit().putString(KEY_ADD, add).apply();
    }
}
