/*
 * Keeps one private preferences file, push_data, behind statics. init must run before put, remove
 * or getAll, which use the handle it sets. apply updates the in-memory map at once, so getAll sees
 * a write immediately.
 */
package com.raltatro.framework.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's store of saved push entries in SharedPreferences: one JSON string per push type.
 */
public class SPHelper {

    private static SharedPreferences sp;

    public static void init(Context context) {
        // Using the application context keeps the static handle from holding an Activity or
        // Service.
        sp = context.getApplicationContext().getSharedPreferences("push_data", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public static Map<String, ?> getAll() {
        return sp.getAll();
    }

    // Before init nothing has been saved in this process, so there is nothing to open.
    public static void clear() {
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }
}
