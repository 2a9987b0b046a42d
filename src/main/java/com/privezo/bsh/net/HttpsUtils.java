/*
 * Builds a TLS socket factory together with the trust manager it was initialised with, both backed
 * by the platform's default trust store.
 */
package com.privezo.bsh.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS set-up for the HTTP client: the platform's trusted certificates decide.
 */
public class HttpsUtils {

    /**
     * The two fields belong together, because the factory's context was initialised with exactly
     * this trust manager.
     */
    public static class SslParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SslParams getSslSocketFactory() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the system's default trusted
            // certificates.
            factory.init((KeyStore) null);
            SslParams params = new SslParams();
            // When several X509 managers are returned, the last one wins; when none is,
            // trustManager stays null.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    params.trustManager = (X509TrustManager) manager;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // selects the default source.
            context.init(null, new TrustManager[]{params.trustManager}, null);
            params.sSLSocketFactory = context.getSocketFactory();
            return params;
        } catch (GeneralSecurityException e) {
            // Checked security exceptions become an unchecked IllegalStateException, so callers
            // need no try block.
            throw new IllegalStateException(e);
        }
    }
}
