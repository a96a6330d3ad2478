/*
 * Turns request parameters into string values in a LinkedHashMap that keeps the caller's iteration
 * order, and turns a response's Base64 data field back into JSON text.
 */
package app.network.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口数据编解码：请求参数按字符串原样发送，响应的 data 字段是 JSON 文本的 Base64。
 */
public class DataCodec {

    /**
     * Returns a copy with every value as a string; null values are dropped.
     */
    public static Map<String, Object> encodeParams(Map<String, Object> params) {
        Map<String, Object> encoded = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) {
                    // Example: {a=1, b=null} becomes {a="1"}, and a null map gives an empty one.
                    encoded.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return encoded;
    }

    /**
     * Base64 of the UTF-8 JSON text back to the JSON text.
     */
    public static String decodeData(String data) {
        // Base64.DEFAULT accepts line breaks in the input; malformed Base64 makes Android's decode
        // throw IllegalArgumentException.
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
