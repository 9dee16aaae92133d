/*
 * Creates URL-connection request tasks and gives each one this factory as its source of settings.
 * Every getter forwards to the wrapped HttpClient on each call. A task therefore sees the client's
 * current TLS socket factory, hostname verifier, connect and read timeouts and configuration, not
 * values captured when the factory was built.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.urlconnection;

import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestTask;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class URLConnectionRequestTaskFactory implements RequestTask.Factory {
    /**
     * Not null-checked here; a null client makes each getter throw NullPointerException.
     */
    private HttpClient httpClient;

    public URLConnectionRequestTaskFactory(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public RequestTask newTask() {
        return new URLConnectionRequestTask(this);
    }

    public SSLSocketFactory getSslSocketFactory() {
        return this.httpClient.getSslSocketFactory();
    }

    public HostnameVerifier getHostnameVerifier() {
        return this.httpClient.getHostnameVerifier();
    }

    public int getConnectTimeout() {
        return this.httpClient.getConnectTimeout();
    }

    public ClientConfiguration getClientConfiguration() {
        return this.httpClient.getClientConfiguration();
    }

    public int getReadTimeout() {
        return this.httpClient.getReadTimeout();
    }
}
