// Stand-in for the HMS network kit class Request: URL, method, headers and body of one HTTP call.
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.network.restclient.Headers;
import com.huawei.hms.framework.network.restclient.hianalytics.RequestFinishedInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    private final String url;

    private final String method;

    private final List<String[]> headers;

    private final RequestBody requestBody;

    private final ClientConfiguration clientConfiguration;

    private final RequestExtraInfo requestExtraInfo = new RequestExtraInfo();

    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method != null ? builder.method : (builder.requestBody != null ? "POST" : "GET");
        this.headers = Collections.unmodifiableList(new ArrayList<String[]>(builder.headers));
        this.requestBody = builder.requestBody;
        this.clientConfiguration = builder.clientConfiguration;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    /** Header name and value pairs, in the order they were added. */
    public List<String[]> getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return requestBody;
    }

    public ClientConfiguration getClientConfiguration() {
        return clientConfiguration;
    }

    public RequestExtraInfo getRequestExtraInfo() {
        return requestExtraInfo;
    }

    public RequestFinishedInfo getRequestFinishedInfo() {
        return requestExtraInfo.getRequestFinishedInfo();
    }

    public static final class Builder {
        private String url;

        private String method;

        private final List<String[]> headers = new ArrayList<String[]>();

        private RequestBody requestBody;

        private ClientConfiguration clientConfiguration;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            if (name != null && value != null) {
                headers.add(new String[] {name, value});
            }
            return this;
        }

        public Builder headers(Headers.Builder builder) {
            Headers h = builder.build();
            for (int i = 0; i < h.size(); i++) {
                addHeader(h.name(i), h.value(i));
            }
            return this;
        }

        public Builder requestBody(RequestBody body) {
            this.requestBody = body;
            return this;
        }

        public Builder clientConfiguration(ClientConfiguration configuration) {
            this.clientConfiguration = configuration;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
