// Stand-in for the in-house HTTP library's converter hook: changes each request before sending and each response before parsing.
package module.http;

import com.dradera.zlhttp.core.ZlRequest;

public interface HttpConverter<Req, Resp> {
    ZlRequest convertRequest(ZlRequest request);

    Resp convertResponse(Resp response, Class<Resp> targetType) throws Exception;
}
