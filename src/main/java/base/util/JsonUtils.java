/*
 * Holds one Gson, configured once. It is exposed both statically and through a singleton's
 * fromJson and toJson.
 */
package base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;

import java.io.File;

import java.lang.reflect.Type;

/**
 * 全局共用一个 Gson
 */
public class JsonUtils {

    private static final JsonUtils INSTANCE = new JsonUtils();
    /** A File is written as its path (reflection into java.io is closed on a desktop JVM). */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(File.class, (com.google.gson.JsonSerializer<File>) (file, type, context) -> new JsonPrimitive(file.getPath()))
            .create();

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    public static Gson getGson() {
        return GSON;
    }

    /**
     * The Type form is for generic targets such as lists, which a Class cannot describe.
     */
    public <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Gson returns null for null json, which callers such as CertificateEditActivity check for.
     */
    public <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
