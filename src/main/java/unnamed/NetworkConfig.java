/*
 * Holds network settings (thread pool size, HTTP client, retry count and request limit) that are
 * assembled through the nested Builder. build copies them into final fields, so later builder
 * changes do not affect a config that has already been built.
 */
package unnamed;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;

/**
 * Global Network configs
 */
public class NetworkConfig {

    /**
     * Read once when the class loads; the builder's default request limit derives from it.
     */
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    public final int threadPoolSize;

    public final HttpClient httpClient;

    public final int retryTimes;

    public final int maxRequest;

    public NetworkConfig(Builder builder) {
        this.threadPoolSize = builder.threadPoolSize;
        this.httpClient = builder.httpClient;
        this.retryTimes = builder.retryTimes;
        this.maxRequest = builder.maxRequest;
    }

    /**
     * Get a global config builder.
     *
     * @return Builder
     */
    public static Builder newGlobalConfigBuilder() {
        return new Builder();
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public int getMaxRequest() {
        return maxRequest;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    /**
     * Global config builder.
     */
    public static final class Builder {

        public int threadPoolSize;
        
        /**
         * Created by the factory whenever a Builder is constructed, even if withHttpClient later
         * replaces it.
         */
        public HttpClient httpClient = DownloadHttpClientFactory.createHttpClient();

        public int retryTimes;

        /**
         * Defaults to one more than the processor count, e.g. 5 on a four-core device;
         * threadPoolSize and retryTimes default to 0.
         */
        public int maxRequest = cpuCount + 1;


        public Builder withMaxRequest(int maxRequest) {
            this.maxRequest = maxRequest;
            return this;
        }

        public Builder withRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }
        
        public Builder withHttpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }
        
        public Builder withThreadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        /**
         * Build NetworkConfig.
         *
         * @return NetworkConfig
         */
        public NetworkConfig build() {
            return new NetworkConfig(this);
        }

    }
}
