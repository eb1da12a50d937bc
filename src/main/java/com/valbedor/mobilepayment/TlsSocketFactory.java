/*
 * Makes an Apache HTTP socket factory from a TLS context whose trust comes from the given key
 * store, or from the system's store when the given one has no entries.
 */
package com.valbedor.mobilepayment;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS连接：信任给定证书库中的证书，库为空时信任系统证书
 */
public class TlsSocketFactory extends SSLSocketFactory {

    public TlsSocketFactory(KeyStore trustStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException {
        super(tlsContext(trustStore).getSocketFactory());
    }

    private static SSLContext tlsContext(KeyStore trustStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The store must already be loaded, or size() throws KeyStoreException; init(null) selects
        // the platform's default trusted certificates.
        factory.init(trustStore.size() > 0 ? trustStore : null);
        SSLContext context = SSLContext.getInstance("TLS");
        // With no key managers, no client certificate is offered; the null random source means the
        // default one is used.
        context.init(null, factory.getTrustManagers(), null);
        return context;
    }
}
