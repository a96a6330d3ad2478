// Stand-in for the in-house HTTP library's request builder, over OkHttp: create/get/post -> params -> convert -> enqueue.
package app.http;

import android.os.Handler;
import android.os.Looper;

import com.dradera.zlhttp.core.ZlRequest;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import module.http.HttpConverter;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * GET puts the params in the query, POST sends them form-encoded. Every request passes through
 * the converter set with setConverter, every response too; a non-2xx reply or a parse failure
 * goes to onFailure. Callbacks run on the main thread.
 */
public class HttpRequest<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static HttpConverter<Response, Response> converter;
    private static OkHttpClient client = new OkHttpClient();

    private final String url;
    private final String method;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private Class<T> cls;
    private JsonConverter<T> jsonConverter;

    private HttpRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public static void setConverter(HttpConverter<Response, Response> httpConverter) {
        converter = httpConverter;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static HttpRequest<Object> get(String url) {
        return new HttpRequest<>(url, "GET");
    }

    public static HttpRequest<Object> post(String url) {
        return new HttpRequest<>(url, "POST");
    }

    /** The method is left to the library: POST. */
    public static HttpRequest<Object> create(String url) {
        return post(url);
    }

    public HttpRequest<T> params(Map<String, ?> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    public HttpRequest<T> addParams(Map<String, ?> map) {
        return params(map);
    }

    @SuppressWarnings("unchecked")
    public <R> HttpRequest<R> convert(Class<R> type, JsonConverter<R> json) {
        HttpRequest<R> request = (HttpRequest<R>) this;
        request.cls = type;
        request.jsonConverter = json;
        return request;
    }

    public <R> HttpRequest<R> parse(Class<R> type, JsonConverter<R> json) {
        return convert(type, json);
    }

    public <R> HttpRequest<R> parseAs(Class<R> type, JsonConverter<R> json) {
        return convert(type, json);
    }

    public <R> HttpRequest<R> withConverter(Class<R> type, JsonConverter<R> json) {
        return convert(type, json);
    }

    public void execute(HttpCallback<T> callback) {
        enqueue(callback);
    }

    public void enqueue(final HttpCallback<T> callback) {
        Request request;
        try {
            request = buildRequest();
        } catch (Exception e) {
            fail(callback, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    Response converted = converter != null ? converter.convertResponse(response, Response.class) : response;
                    ResponseBody body = converted.body();
                    String text = body != null ? body.string() : "";
                    final T data = jsonConverter != null ? jsonConverter.convert(text, cls) : null;
                    MAIN.post(() -> callback.onSuccess(data));
                } catch (Exception e) {
                    fail(callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private Request buildRequest() {
        ZlRequest zlRequest = new ZlRequest(url, method, new LinkedHashMap<>(params));
        if (converter != null) {
            zlRequest = converter.convertRequest(zlRequest);
        }
        Request.Builder builder = new Request.Builder();
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> e : zlRequest.getParams().entrySet()) {
                if (e.getValue() != null) {
                    urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            builder.url(urlBuilder.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : zlRequest.getParams().entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            builder.url(url).post(form.build());
        }
        return builder.build();
    }

    private static void fail(HttpCallback<?> callback, Exception e) {
        if (callback != null) {
            MAIN.post(() -> callback.onFailure(e));
        }
    }
}
