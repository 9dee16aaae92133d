// Stand-in for the HMS network kit class HttpClient: makes Submits for requests, run over
// HttpURLConnection (URLConnectionRequestTask) with its TLS settings and timeouts.
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.network.restclient.hwhttp.urlconnection.URLConnectionRequestTaskFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {
    private final SSLSocketFactory sslSocketFactory;

    private final X509TrustManager trustManager;

    private final HostnameVerifier hostnameVerifier;

    private final ClientConfiguration clientConfiguration;

    private HttpClient(Builder builder) {
        this.sslSocketFactory = builder.sslSocketFactory;
        this.trustManager = builder.trustManager;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.clientConfiguration = builder.configuration.build();
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public ClientConfiguration getClientConfiguration() {
        return clientConfiguration;
    }

    public int getConnectTimeout() {
        return clientConfiguration.getConnectTimeout();
    }

    public int getReadTimeout() {
        return clientConfiguration.getReadTimeout();
    }

    public Submit newSubmit(Request request) {
        ClientConfiguration callConfig = request.getClientConfiguration();
        int retries = callConfig != null ? callConfig.getRetryTimeOnConnectionFailure()
            : clientConfiguration.getRetryTimeOnConnectionFailure();
        return new Submit(request, new URLConnectionRequestTaskFactory(this).newTask(), retries);
    }

    public static class Builder {
        private SSLSocketFactory sslSocketFactory;

        private X509TrustManager trustManager;

        private HostnameVerifier hostnameVerifier;

        private final ClientConfiguration.Builder configuration = new ClientConfiguration.Builder();

        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            this.sslSocketFactory = factory;
            this.trustManager = trustManager;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        public Builder connectTimeout(int timeout) {
            configuration.connectTimeout(timeout);
            return this;
        }

        public Builder readTimeout(int timeout) {
            configuration.readTimeout(timeout);
            return this;
        }

        public Builder retryTimeOnConnectionFailure(int times) {
            configuration.retryTimeOnConnectionFailure(times);
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
