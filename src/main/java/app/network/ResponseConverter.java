/*
 * Hooks into the HTTP layer in both directions. On the way out, request params are encoded by
 * DataCodec and set on request.copy() rather than on the request itself. On the way in, the JSON
 * "data" string is decoded by DataCodec and parsed back into the JSON object in place. Any
 * response that can't be converted comes back as a rebuilt copy that keeps the original body.
 */
package app.network;

import android.text.TextUtils;

import app.network.codec.DataCodec;

import com.dradera.zlhttp.core.ZlRequest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.util.Map;

import module.http.HttpConverter;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 对响应json中data字段的二次转换
 */
public class ResponseConverter implements HttpConverter<Response, Response> {

    public static final Charset utf8Charset = Charset.forName("UTF-8");

    @Override
    public ZlRequest convertRequest(ZlRequest request) {
        Map<String, Object> params = DataCodec.encodeParams(request.getParams());
        return request.copy().setParams(params);
    }

    @Override
    public Response convertResponse(Response response, Class<Response> targetType) throws Exception {
        ResponseBody body = response.body();
        // A contentLength of -1, meaning unknown length such as a chunked body, does not take this
        // early return; only a known length of zero does.
        if (body == null || body.contentLength() == 0) {
            return response;
        }
        BufferedSource source = body.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.getBuffer();

        // 获取旧响应体的编码
        MediaType contentType = body.contentType();
        Charset charset = contentType != null ? contentType.charset(utf8Charset) : null;
        if (charset == null) charset = utf8Charset; // 获取不到使用utf-8编码
        // Reading a clone leaves the buffer itself unconsumed.
        String src = buffer.clone().readString(charset);
        if (TextUtils.isEmpty(src)) {
            // Only a clone of the buffer was read, so the rebuilt response still has a readable
            // body.
            return response.newBuilder().build();
        }

        try {
            JsonParser parser = new JsonParser();
            JsonObject resultObj = parser.parse(src).getAsJsonObject();
            // A JSON object with no "data" field passes through unchanged.
            if (!resultObj.has("data")) {
                return response.newBuilder().build();
            }

            // If "data" is an object or an array, getAsString throws. Decoded text that isn't
            // valid JSON also throws. Both cases end in the catch below and return the original
            // body, as does a top-level value that isn't an object.
            resultObj.add("data", parser.parse(DataCodec.decodeData(resultObj.get("data").getAsString())));

            // 生成新的响应体
            ResponseBody newBody = ResponseBody.create(body.contentType(), resultObj.toString());
            return response.newBuilder().body(newBody).build();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return response.newBuilder().build();
    }
}
