/*
 * Static wrappers around the app context's SharedPreferences. Each overload without a file name
 * passes sp_default_file to the overload that takes one. Strings and maps are stored only in the
 * default file. Maps are stored as JSON text. Writes use apply, so a value can be read back at
 * once from memory while the disk write finishes later.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.Mellano.Multiple.Accounts.Clone.App.application.SuperBoostApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SharedPreferences access. Calls that name no file use the default file; the install records
 * name their own file.
 */
public final class PrefHelper {
    private static final String DEFAULT_FILE = "sp_default_file";

    private static SharedPreferences prefs(String file) {
        // MODE_PRIVATE limits the file to this app; the file is looked up by name on each call.
        return SuperBoostApplication.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(key, value, DEFAULT_FILE);
    }

    public static void putBoolean(String key, boolean value, String file) {
        // apply returns before the disk write, but a following getBoolean on the same file already
        // sees the new value.
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue, DEFAULT_FILE);
    }

    public static boolean getBoolean(String key, boolean defValue, String file) {
        return prefs(file).getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        putInt(key, value, DEFAULT_FILE);
    }

    public static void putInt(String key, int value, String file) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getInt(key, defValue, DEFAULT_FILE);
    }

    public static int getInt(String key, int defValue, String file) {
        return prefs(file).getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        putLong(key, value, DEFAULT_FILE);
    }

    public static void putLong(String key, long value, String file) {
        prefs(file).edit().putLong(key, value).apply();
    }

    /**
     * Returns 0 when nothing is stored.
     */
    public static long getLong(String key) {
        // Reads only the default file; other files need getLongFromFile with an explicit default.
        return getLongFromFile(key, 0L, DEFAULT_FILE);
    }

    public static long getLongFromFile(String key, long defValue, String file) {
        return prefs(file).getLong(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs(DEFAULT_FILE).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs(DEFAULT_FILE).getString(key, defValue);
    }

    /**
     * The map is kept as JSON text, so keys and values come back as strings.
     */
    public static void putMap(String key, Map map) {
        // For example, a map {a=1} is stored as the text {"a":1} and comes back from getMap as a
        // -> "1".
        putString(key, new JSONObject(map).toString());
    }

    /**
     * Returns null when nothing is stored or the stored text is not a JSON object.
     */
    public static HashMap getMap(String key) {
        // A null default lets getMap tell a missing key apart from a stored empty map, which
        // returns an empty HashMap.
        String text = getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            HashMap map = new HashMap();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                // getString turns any stored value into text, so a nested object comes back as its
                // JSON string.
                map.put(name, json.getString(name));
            }
            return map;
        } catch (JSONException e) {
            // Text that does not parse as a JSON object is treated the same as no stored value.
            return null;
        }
    }
}
