package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builds the QingTing module's HTTP client (FmHelper sets it up at start): base URL, retry and redirect
 * policy, timeouts in seconds and the interceptors in order. The module's request runner
 * (HttpConfigManager) sends through the client once built.
 */
public final class HttpClientBuilder {
    private static final HttpClientBuilder INSTANCE = new HttpClientBuilder();

    private String baseUrl;
    private boolean retryOnFailure = true;
    private boolean followRedirects = true;
    private long connectTimeout = 10;
    private long readTimeout = 10;
    private long writeTimeout = 10;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private volatile OkHttpClient client;

    private HttpClientBuilder() {
    }

    public static HttpClientBuilder getInstance() {
        return INSTANCE;
    }

    public HttpClientBuilder baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpClientBuilder retryOnFailure(boolean retryOnFailure) {
        this.retryOnFailure = retryOnFailure;
        return this;
    }

    public HttpClientBuilder followRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        return this;
    }

    public HttpClientBuilder connectTimeout(long seconds) {
        this.connectTimeout = seconds;
        return this;
    }

    public HttpClientBuilder readTimeout(long seconds) {
        this.readTimeout = seconds;
        return this;
    }

    public HttpClientBuilder writeTimeout(long seconds) {
        this.writeTimeout = seconds;
        return this;
    }

    public HttpClientBuilder interceptors(List<? extends Interceptor> list) {
        interceptors.clear();
        if (list != null) {
            interceptors.addAll(list);
        }
        return this;
    }

    public OkHttpClient build() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .retryOnConnectionFailure(retryOnFailure)
            .followRedirects(followRedirects)
            .followSslRedirects(followRedirects)
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        client = builder.build();
        AppLogger.log("HttpClientBuilder<build>" + baseUrl);
        return client;
    }

    /** The client built last, null before build. */
    public OkHttpClient getClient() {
        return client;
    }
}
