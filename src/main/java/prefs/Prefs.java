/*
 * Exposes the default SharedPreferences through static put and get. The static field is filled
 * only by init, so with(context).init() must run before the first put or get.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Prefs {
    private static SharedPreferences preferences;
    private final Context context;

    private Prefs(Context context) {
        this.context = context;
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public void init() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Types other than these five, and null, are skipped, though apply still runs on the empty
        // edit.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        editor.apply();
    }

    public static Object get(String key) {
        return preferences.getAll().get(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        Object value = get(key);
        // Unchecked cast: a stored value of another type fails only where the caller uses it, for
        // example a String read by get(key, 0) fails when unboxed to int.
        return value == null ? defaultValue : (T) value;
    }
}
