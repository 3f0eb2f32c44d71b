/*
 * Reads and writes strings and booleans in the private "tlh_config" preferences file. Every call
 * looks the file up by name through the context it is given.
 */
package com.ralnerio.www.tlh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preferences file. */
public class SharePreferenceUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("tlh_config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read straight afterwards already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
