package app.network;

import android.text.TextUtils;

import app.network.codec.DataCodec;

import com.dradera.zlhttp.core.ZlRequest;

import g.q.c.l_2;
import g.q.c.m_2;

import java.nio.charset.Charset;
import java.util.Map;

import module.http.HttpConverter;

import p.a0;
import p.b0;
import p.v_2;

import q.e_2;
import q.g_2;

/**
 * 对响应json中data字段的二次转换
 */
public class ResponseConverter implements HttpConverter<a0, a0> {

    public static final Charset utf8Charset = Charset.forName("UTF-8");

    @Override
    public ZlRequest convertRequest(ZlRequest request) {
        // The encoded params are set on request.copy(), not on the incoming request.
        Map<String, Object> params = DataCodec.encodeParams(request.getParams());
        return request.copy().setParams(params);
    }

    @Override
    public a0 convertResponse(a0 response, Class<a0> targetType) throws Exception {
        b0 body = response.e();
        // A body with unknown length (-1) is still processed; only a null body or a length of 0 is
        // returned as is.
        if (body == null || body.contentLength() == 0) {
            return response;
        }
        g_2 source = body.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        e_2 e = source.g();

        // 获取旧响应体的编码
        v_2 contentType = body.contentType();
        Charset charset = contentType != null ? contentType.c(utf8Charset) : null;
        if (charset == null) charset = utf8Charset; // 获取不到使用utf-8编码
        // Reading a clone leaves the buffer e itself unconsumed.
        String src = e.clone().w(charset);
        if (TextUtils.isEmpty(src)) {
            return response.R().c();
        }

        try {
            m_2 parser = new m_2();
            l_2 resultObj = parser.a(src).c();
            // Without a "data" field, the JSON is kept as received.
            if (!resultObj.m("data")) {
                return response.R().c();
            }

            // The decoded data string is parsed again, so the new "data" holds parsed JSON rather
            // than a string.
            resultObj.j("data", parser.a(DataCodec.decodeData(resultObj.l("data").e())));

            // 生成新的响应体
            b0 newBody = b0.create(body.contentType(), resultObj.toString());
            return response.R().b(newBody).c();

        } catch (Exception e1) {
            e1.printStackTrace();

        }
        // Any parse or decode failure falls back to an unchanged response body.
        return response.R().c();
    }
}
