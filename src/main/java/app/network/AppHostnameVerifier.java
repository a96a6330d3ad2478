/*
 * Verifies host names by delegating to the default verifier captured when the instance is built.
 */
package app.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks host names with the verifier that was the default when this one was made, so setting it
 * as the new default does not accept every host.
 */
public class AppHostnameVerifier implements HostnameVerifier {
    private final HostnameVerifier defaultVerifier;

    public AppHostnameVerifier() {
        HostnameVerifier current = HttpsURLConnection.getDefaultHostnameVerifier();
        // If the current default is already an AppHostnameVerifier, its captured verifier is taken
        // instead, so stacked instances never delegate to another wrapper or to themselves.
        defaultVerifier = current instanceof AppHostnameVerifier ? ((AppHostnameVerifier) current).defaultVerifier : current;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // With no captured verifier, every host is rejected.
        return defaultVerifier != null && defaultVerifier.verify(hostname, session);
    }
}
