/*
 * Wraps a SharedPreferences file for typed reads and writes. The file is held in a static field
 * that only the first constructor call sets, so every later instance uses that first file,
 * whatever name it is given.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SpUtils {
    public static SharedPreferences prefs;

    public SpUtils(Context context, String fileName) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
    }

    public static SpUtils create(Context context, String fileName) {
        return new SpUtils(context, fileName);
    }

    /**
     * Picks the editor method by runtime type and applies each write asynchronously; a Double is
     * stored as its toString text, so read it back with getString, and any other type, null
     * included, throws IllegalArgumentException.
     */
    public void put(String s, Object o) {
        if (o instanceof Boolean) {
            prefs.edit().putBoolean(s, (Boolean) o).apply();
        } else if (o instanceof Integer) {
            prefs.edit().putInt(s, (Integer) o).apply();
        } else if (o instanceof Double) {
            prefs.edit().putString(s, ((Double) o).toString()).apply();
        } else if (o instanceof Long) {
            prefs.edit().putLong(s, (Long) o).apply();
        } else if (o instanceof String) {
            prefs.edit().putString(s, (String) o).apply();
        } else if (o instanceof Set) {
            prefs.edit().putStringSet(s, (Set<String>) o).apply();
        } else {
            throw new IllegalArgumentException("Unknown Type");
        }
    }

    public String getString(String s, String s2) {
        return prefs.getString(s, s2);
    }

    /**
     * The boxed default is unboxed, so a null default throws NullPointerException.
     */
    public Integer getInt(String s, Integer d) {
        return prefs.getInt(s, d);
    }

    public Boolean getBoolean(String s, Boolean d) {
        return prefs.getBoolean(s, d);
    }

    public Long getLong(String s, Long d) {
        return prefs.getLong(s, d);
    }
}
