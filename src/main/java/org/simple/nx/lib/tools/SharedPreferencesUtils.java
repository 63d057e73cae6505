package org.simple.nx.lib.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's preferences: {@code SharedPreferencesUtils.init(context).put(key, value)} and the getters.
 */
public class SharedPreferencesUtils {
    private static final String NAME = "nx_lib_preferences";
    private final SharedPreferences preferences;

    protected SharedPreferencesUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils init(Context context) {
        return new SharedPreferencesUtils(context);
    }

    /**
     * Stores a String, Integer, Long, Float or Boolean as that type; anything else as its text, and null removes the
     * key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** Reads a value of the default's type (String, Integer, Long, Float or Boolean); the default when absent. */
    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /** The stored string, or "" when there is none. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
