package core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

// Accepts every host: the CMS hosts are addressed by IP.
public enum HostVerifier implements HostnameVerifier {
    /**
     * The only instance of this verifier.
     */
    DEFAULT;

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
