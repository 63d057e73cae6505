package com.cyrerio.library.uitils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings and booleans kept in the app's preferences; every call names the context to reach them through.
 */
public class SharedPreUtils {
    private static final String NAME = "cyrerio_preferences";

    private SharedPreUtils() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue, Context context) {
        return preferences(context).getString(key, defValue);
    }

    /** The stored string, or "" when there is none. */
    public static String getString(String key, Context context) {
        return getString(key, "", context);
    }

    public static void putString(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return preferences(context).getBoolean(key, defValue);
    }

    /** The stored boolean, or false when there is none. */
    public static boolean getBoolean(String key, Context context) {
        return getBoolean(key, false, context);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
