// Stand-in for the HMS network kit class ClientConfiguration: timeouts (ms) and retries of a client
// or a single call; 0 or less means the client's default.
package com.huawei.hms.framework.network.restclient.hwhttp;

public class ClientConfiguration {
    public static final int DEFAULT_TIMEOUT = 10000;

    private final int connectTimeout;

    private final int readTimeout;

    private final int retryTimeOnConnectionFailure;

    private ClientConfiguration(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.retryTimeOnConnectionFailure = builder.retryTimeOnConnectionFailure;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getRetryTimeOnConnectionFailure() {
        return retryTimeOnConnectionFailure;
    }

    public static class Builder {
        private int connectTimeout = DEFAULT_TIMEOUT;

        private int readTimeout = DEFAULT_TIMEOUT;

        private int retryTimeOnConnectionFailure = 1;

        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder retryTimeOnConnectionFailure(int times) {
            this.retryTimeOnConnectionFailure = times;
            return this;
        }

        public ClientConfiguration build() {
            return new ClientConfiguration(this);
        }
    }
}
