// Stand-in for the HMS network kit class HttpClient: holds the TLS settings and timeouts and opens plain HttpURLConnections with them.
package com.huawei.hms.network.httpclient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {
    private final SSLSocketFactory sslSocketFactory;
    private final X509TrustManager trustManager;
    private final HostnameVerifier hostnameVerifier;
    private final int connectTimeoutMs;
    private final int readTimeoutMs;

    private HttpClient(Builder builder) {
        this.sslSocketFactory = builder.sslSocketFactory;
        this.trustManager = builder.trustManager;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.connectTimeoutMs = builder.connectTimeoutMs;
        this.readTimeoutMs = builder.readTimeoutMs;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    /** Opens a connection to the url with this client's TLS settings and timeouts. */
    public HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeoutMs);
        conn.setReadTimeout(readTimeoutMs);
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) conn;
            if (sslSocketFactory != null) {
                https.setSSLSocketFactory(sslSocketFactory);
            }
            if (hostnameVerifier != null) {
                https.setHostnameVerifier(hostnameVerifier);
            }
        }
        return conn;
    }

    public static class Builder {
        private SSLSocketFactory sslSocketFactory;
        private X509TrustManager trustManager;
        private HostnameVerifier hostnameVerifier;
        private int connectTimeoutMs = 10000;
        private int readTimeoutMs = 10000;

        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager manager) {
            this.sslSocketFactory = factory;
            this.trustManager = manager;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        public Builder connectTimeout(int millis) {
            this.connectTimeoutMs = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            this.readTimeoutMs = millis;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
