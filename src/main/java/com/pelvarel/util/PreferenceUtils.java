package com.pelvarel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the app's named preference files (spf_*).
 */
public class PreferenceUtils {

    /**
     * Each file name maps to its own private store, and the same name always reaches the same
     * values.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        // apply() writes to disk in the background and returns at once, but a read made right
        // after still sees the new value.
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void savePreference(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    /** An absent (null) value removes the key, so that readers get their default. */
    public static void savePreference(Context context, String file, String key, Integer value) {
        if (value == null) {
            prefs(context, file).edit().remove(key).apply();
        } else {
            putInt(context, file, key, value);
        }
    }

    /**
     * A null Boolean is stored as false. Unlike the Integer form, the key is not removed.
     */
    public static void savePreference(Context context, String file, String key, Boolean value) {
        putBoolean(context, file, key, value != null && value);
    }

    /**
     * Empties only the named file; the other spf_ files keep their values.
     */
    public static void clearPreferences(Context context, String file) {
        prefs(context, file).edit().clear().apply();
    }
}
