package unnamed;

/**
 * Holds process-wide HTTP settings in one eagerly created instance: an optional protocol provider
 * and a response-body size threshold. isUseHttpV2 reports true only when the provider returns "2"
 * or "3", and a null provider means false.
 */
public final class HttpConfig2 {
    public final static HttpConfig2 INSTANCE = new HttpConfig2();

    public static HttpConfig2 getInstance() {
        return INSTANCE;
    }

    public HttpProtocolConfig httpProtocolConfig;

    /**
     * A threshold of 0 or below counts as not set, as isResponseBodySizeThresholdValid shows.
     */
    public long responseBodySizeThreshold = 0;

    public long getResponseBodySizeThreshold() {
        return responseBodySizeThreshold;
    }

    public boolean isResponseBodySizeThresholdValid() {
        return responseBodySizeThreshold > 0;
    }

    public boolean isUseHttpV2() {
        boolean useHttpV2 = false;
        if (httpProtocolConfig != null) {
            // The provider is asked each time, so a change in its answer takes effect on the next
            // call.
            useHttpV2 = HttpConfig2.PROTOCOL_HTTP2.equals(httpProtocolConfig.getHttpProtocol()) || HttpConfig2.PROTOCOL_HTTP3.equals(httpProtocolConfig.getHttpProtocol());
        }

        return useHttpV2;
    }

    public void setHttpProtocolConfig(HttpProtocolConfig config) {
        httpProtocolConfig = config;
    }

    public void setResponseBodySizeThreshold(long responseBodySizeThreshold) {
        this.responseBodySizeThreshold = responseBodySizeThreshold;
    }

    public static final String PROTOCOL_HTTP2 = "2";

    public static final String PROTOCOL_HTTP3 = "3";

    public interface HttpProtocolConfig {
        String getHttpProtocol();
    }
}
