/*
 * Replaces any User-Agent header on each outgoing OkHttp request with the value from
 * UserAgentUtils before passing the request on down the chain.
 */
package app.network;

import app.game.result.UserAgentUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain aChain) throws IOException {
        return aChain.proceed(aChain.request().newBuilder().header("User-Agent", UserAgentUtils.getUserAgent()).build());
    }
}
