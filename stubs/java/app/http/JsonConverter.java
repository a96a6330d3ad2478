// Stand-in for the in-house HTTP library's JSON converter: the body text into T with Gson.
package app.http;

import com.google.gson.Gson;

public class JsonConverter<T> {
    private static final Gson GSON = new Gson();

    public T convert(String body, Class<T> cls) {
        return GSON.fromJson(body, cls);
    }
}
