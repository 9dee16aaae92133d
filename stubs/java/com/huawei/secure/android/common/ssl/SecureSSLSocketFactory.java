// Stand-in for the SecureAndroidSDK class SecureSSLSocketFactory: a TLS socket factory whose trust
// comes from SecureX509TrustManager, with the platform's hostname verifiers.
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SecureSSLSocketFactory extends SSLSocketFactory {
    public static final HostnameVerifier STRICT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public static final HostnameVerifier BROWSER_COMPATIBLE_HOSTNAME_VERIFIER =
        HttpsURLConnection.getDefaultHostnameVerifier();

    private static volatile SecureSSLSocketFactory instance;

    private final SSLSocketFactory delegate;

    private SecureSSLSocketFactory(Context context) throws IOException, NoSuchAlgorithmException,
        CertificateException, KeyStoreException, IllegalAccessException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] {new SecureX509TrustManager(context)}, null);
        delegate = sslContext.getSocketFactory();
    }

    public static SecureSSLSocketFactory getInstance(Context context) throws IOException, NoSuchAlgorithmException,
        CertificateException, KeyStoreException, IllegalAccessException, KeyManagementException {
        if (instance == null) {
            synchronized (SecureSSLSocketFactory.class) {
                if (instance == null) {
                    instance = new SecureSSLSocketFactory(context);
                }
            }
        }
        return instance;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
        throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
