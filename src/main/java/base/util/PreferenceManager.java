/*
 * Caches one SharedPreferences wrapper per file name in a static map. init must run first: it
 * stores the application context and the default file name and empties the cache. getInstance and
 * getDefault then resolve to that file. Writes use apply, so they are asynchronous, and objects
 * are stored as JSON strings through the shared Gson.
 */
package base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 封装。init 指定的文件是默认文件（Flutter 的 FlutterSharedPreferences）。
 */
public class PreferenceManager {

    private static Context context;
    private static String defaultName;
    private static final Map<String, PreferenceManager> managers = new HashMap<>();

    private final SharedPreferences preferences;

    private PreferenceManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void init(Context ctx, String fileName) {
        // The application context is kept so that an Activity passed in is not held by the static
        // field.
        context = ctx.getApplicationContext();
        defaultName = fileName;
        managers.clear();
    }

    public static PreferenceManager getInstance() {
        // Before init, defaultName and context are null, so getByFileName fails on the null
        // context.
        return getByFileName(defaultName);
    }

    public static PreferenceManager getDefault() {
        return getInstance();
    }

    public static synchronized PreferenceManager getByFileName(String fileName) {
        PreferenceManager manager = managers.get(fileName);
        if (manager == null) {
            manager = new PreferenceManager(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
            managers.put(fileName, manager);
        }
        return manager;
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public <T> T getObject(String key, Class<T> cls) {
        String json = preferences.getString(key, null);
        // A missing key gives null. A value stored by putObject(key, null) is the text null, which
        // also reads back as null.
        return json == null ? null : JsonUtils.getGson().fromJson(json, cls);
    }

    public void putObject(String key, Object value) {
        putString(key, JsonUtils.getGson().toJson(value));
    }

    public void clear() {
        // Empties only this manager's file.
        preferences.edit().clear().apply();
    }
}
