package app.network;

import app.game.result.UserAgentUtils;

import java.io.IOException;

import p.a0;
import p.u_2;

public class UserAgentInterceptor implements u_2{
    @Override
    public a0 intercept(u_2.a aChain) throws IOException {
        // Each outgoing request carries the User-Agent value from UserAgentUtils.getUserAgent().
        return aChain.a(aChain.T().h().a("User-Agent", UserAgentUtils.getUserAgent()).b());
    }
}
