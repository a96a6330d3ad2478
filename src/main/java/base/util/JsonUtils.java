package base.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 全局共用一个 Gson
 */
public class JsonUtils {

    private static final JsonUtils INSTANCE = new JsonUtils();
    private static final Gson GSON = new Gson();

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    public static Gson getGson() {
        return GSON;
    }

    public <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
