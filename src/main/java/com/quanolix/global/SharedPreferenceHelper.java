/*
 * Static string get and put over one private preferences file, apart from TinyDB's file, so
 * clearing the video cache leaves these settings alone.
 */
package com.quanolix.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain string settings of the app, such as the last fetch time.
 */
public class SharedPreferenceHelper {

    private static final String PREF_FILE = "quanolix_prefs";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static void setSharedPreferenceString(Context context, String key, String value) {
        // apply() writes to disk in the background, but a read right after it already sees the new
        // value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getSharedPreferenceString(Context context, String key, String defValue) {
        // defValue comes back while the key has never been stored.
        return preferences(context).getString(key, defValue);
    }
}
